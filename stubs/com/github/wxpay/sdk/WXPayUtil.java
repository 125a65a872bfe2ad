/*
 * Stand-in for the WeChat Pay Java SDK's helpers (com.github.wxpay.sdk; the release Maven Central
 * serves lacks getUUIDStr): random strings, the MD5 signature and the XML form of a request.
 */
package com.github.wxpay.sdk;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class WXPayUtil {
    private static final String SYMBOLS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateNonceStr() {
        char[] nonce = new char[32];
        for (int i = 0; i < nonce.length; i++) {
            nonce[i] = SYMBOLS.charAt(RANDOM.nextInt(SYMBOLS.length()));
        }
        return new String(nonce);
    }

    public static String getUUIDStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * MD5 of the non-empty fields but sign, sorted by name as k1=v1&k2=v2, then &key=the key;
     * upper-case hex.
     */
    public static String generateSignature(Map<String, String> data, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(data).entrySet()) {
            if (!field.getKey().equals("sign") && field.getValue() != null && !field.getValue().trim().isEmpty()) {
                text.append(field.getKey()).append('=').append(field.getValue().trim()).append('&');
            }
        }
        text.append("key=").append(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static String mapToXml(Map<String, String> data) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> field : data.entrySet()) {
            // Values are escaped but not trimmed. The SDK's mapToXml trims each value and escapes
            // it through a DOM text node.
            String value = field.getValue() == null ? "" : field.getValue()
                    .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            xml.append('<').append(field.getKey()).append('>').append(value)
                    .append("</").append(field.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    public static Map<String, String> xmlToMap(String xml) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Map<String, String> data = new HashMap<>();
        NodeList nodes = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                data.put(node.getNodeName(), node.getTextContent());
            }
        }
        return data;
    }
}
