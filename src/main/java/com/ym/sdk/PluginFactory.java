/*
 * Reads the lcpay.xml asset with an XmlPullParser and fills the shared PayParams with maps keyed
 * by the product index as a string, "1" up to the product count. Each map is a field of the single
 * PluginFactory instance, so calling getPayParams again writes into the same maps rather than new
 * ones. In the XML the productnum tag must come before lcpaycodes and productnames, because those
 * two loops use the count read from it. After parsing, a zero-padded unique code is built for each
 * product index.
 */
package com.ym.sdk;

import android.content.Context;
import android.util.Xml;

import com.ym.sdk.utils.LogUtil;
import com.ym.sdk.utils.SDKTools;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

final class PluginFactory {
    private static PluginFactory instance = null;
    private Map<String, String> jidiunicode = new HashMap<String, String>();// 用来保存对应的计费点的唯一码

    /**
     * The instance is created on the first call after a plain null check, with no locking.
     */
    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();

        }
        return instance;
    }

    private int productnumber;

    private String[] lcpaycode;
    private Map<String, String> caanset = new HashMap<String, String>();

    private String[] comandappname;

    private Map<String, String> pnset = new HashMap<String, String>();
    private String[] productname;

    private Map<String, String> lcpcset = new HashMap<String, String>();


    private PluginFactory() {

    }


    public PayParams getPayParams(Context context) {
        PayParams payParams = PayParams.getInstance();
        String xml = SDKTools.getAssetConfigs(context, "lcpay.xml");
        // When the asset is missing or can't be parsed, callers get null instead of PayParams.
        if (xml == null) {
            LogUtil.e("ymsdk", "fail to load lcpay.xml");
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();// 产生第一个事件
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("productnum".equals(tagName)) {
                            // Only the first attribute is read, whatever its name, and it must be
                            // a decimal integer; otherwise Integer.parseInt throws
                            // NumberFormatException, which the catch below does not cover.
                            productnumber = Integer.parseInt(parser.getAttributeValue(0));

                        }
                        if ("lcpaycodes".equals(tagName)) {

                            lcpaycode = parser.getAttributeValue(0).split(",");

                            // With productnum 3 and the value "a,b,c", the map gets "1"->"a",
                            // "2"->"b", "3"->"c". Entries beyond the count are ignored, and fewer
                            // entries than the count throw ArrayIndexOutOfBoundsException.
                            for (int i = 1; i <= productnumber; i++) {
                                lcpcset.put(i + "", lcpaycode[i - 1]);
                            }
                            payParams.setLCCode(lcpcset);
                        }
                        if ("productnames".equals(tagName)) {
                            productname = parser.getAttributeValue(0).split(",");
                            for (int i = 1; i <= productnumber; i++) {
                                pnset.put(i + "", productname[i - 1]);
                            }
                            payParams.setProductName(pnset);
                        }

                        if ("comandappnames".equals(tagName)) {

                            comandappname = parser.getAttributeValue(0).split(",");

                            // This loop is fixed at six entries and ignores productnumber, so the
                            // attribute needs at least six comma-separated values.
                            for (int i = 1; i <= 6; i++) {
                                caanset.put(i + "", comandappname[i - 1]);
                            }
                            payParams.setcomandappNameinSDK_LC(caanset);
                        }

                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Maps already passed to PayParams before the error stay set there, even though null
            // is returned.
            e.printStackTrace();
            return null;
        }

        // Indexes below 10 get two leading zeros and the rest get one: 7 becomes "007" and 12
        // becomes "012", but 100 becomes "0100", not a three-digit code.
        for (int i = 1; i <= productnumber; i++) {
            //用来实现统一码
            String s1;
            if (i < 10) {
                s1 = "00" + i;
            } else {
                s1 = "0" + i;
            }


            jidiunicode.put(i + "", s1);

        }
        payParams.setLCAndGameUniCode(jidiunicode);
        LogUtil.d("YMSDK", "支付信息加载完成！");
        return payParams;
    }

}
