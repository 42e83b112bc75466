package com.hikvision.hikconnect.utils;

import android.text.TextUtils;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** XML to and from objects (Simple XML annotations), and single element values of a document. */
public final class XmlUtils {

    private static final Serializer SERIALIZER = new Persister();

    private XmlUtils() {
    }

    /** The object [xml] describes; elements the class lacks are skipped. Throws on unreadable XML. */
    public static <T> T parse(String xml, Class<T> type) {
        try {
            return SERIALIZER.read(type, xml, false);
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable XML for " + type.getSimpleName(), e);
        }
    }

    /** The object [xml] describes, or null when the text is empty or unreadable. */
    public static <T> T fromXml(String xml, Class<T> type) {
        if (TextUtils.isEmpty(xml)) return null;
        try {
            return SERIALIZER.read(type, xml, false);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toXml(Object value) {
        StringWriter writer = new StringWriter();
        try {
            SERIALIZER.write(value, writer);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot write " + value.getClass().getSimpleName() + " as XML", e);
        }
        return writer.toString();
    }

    /** The text of the first element named [name] in [xml], or null when there is none. */
    public static String getElementValue(String xml, String name) {
        if (xml == null || name == null) return null;
        Matcher matcher = Pattern.compile("<" + Pattern.quote(name) + "(\\s[^>]*)?>(.*?)</" + Pattern.quote(name) + ">", Pattern.DOTALL)
                .matcher(xml);
        return matcher.find() ? matcher.group(2).trim() : null;
    }
}
