// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served), under the obfuscated name the code
// uses: writes the request as a SOAP 1.1 envelope and reads the reply with org.xmlpull (from the framework).
package k.c.d;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class j_2 {
    public static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    /** 110 = SOAP 1.1, the only version this stand-in writes. */
    final int version;
    /** .NET style: the parameters are written in the request's namespace and carry no xsi:type. */
    public boolean m;
    /** The request to send. */
    public h_2 b;

    private Object response;
    private String fault;

    public j_2(int version) {
        this.version = version;
    }

    /** The reply: the text of the response element's first child; "anyType{}" when that element is empty. */
    public Object a() throws IOException {
        if (fault != null) {
            throw new IOException(fault);
        }
        return response;
    }

    /** The request as SOAP 1.1 envelope bytes (UTF-8). */
    public byte[] write() throws IOException {
        if (version != 110) {
            throw new IOException("SOAP version " + version + " is not supported");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlSerializer xml = Xml.newSerializer();
        xml.setOutput(out, "UTF-8");
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENVELOPE_NS);
        xml.setPrefix("xsi", XSI_NS);
        xml.setPrefix("xsd", XSD_NS);
        xml.startTag(ENVELOPE_NS, "Envelope");
        xml.startTag(ENVELOPE_NS, "Body");
        String childNs = m ? b.namespace : "";
        if (m) {
            xml.setPrefix("", b.namespace);
        } else {
            xml.setPrefix("m", b.namespace);
        }
        xml.startTag(b.namespace, b.method);
        for (Object item : b.d) {
            g_2 property = (g_2) item;
            xml.startTag(childNs, property.a);
            if (property.d == null) {
                xml.attribute(XSI_NS, "nil", "true");
            } else {
                if (!m) {
                    xml.attribute(XSI_NS, "type", property.d instanceof Integer ? "xsd:int" : "xsd:string");
                }
                xml.text(String.valueOf(property.d));
            }
            xml.endTag(childNs, property.a);
        }
        xml.endTag(b.namespace, b.method);
        xml.endTag(ENVELOPE_NS, "Body");
        xml.endTag(ENVELOPE_NS, "Envelope");
        xml.endDocument();
        return out.toByteArray();
    }

    /** Reads a reply envelope: the first element in Body is the response or a Fault. */
    public void read(InputStream in) throws IOException, XmlPullParserException {
        response = null;
        fault = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENVELOPE_NS, "Envelope");
        while (!(parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())
                && ENVELOPE_NS.equals(parser.getNamespace()))) {
            if (parser.next() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("No SOAP Body in the reply");
            }
        }
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        if ("Fault".equals(parser.getName()) && ENVELOPE_NS.equals(parser.getNamespace())) {
            String code = "", text = "";
            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                String value = readText(parser);
                if ("faultcode".equals(name)) {
                    code = value;
                } else if ("faultstring".equals(name)) {
                    text = value;
                }
            }
            fault = code + ": " + text;
            return;
        }
        // The response element; its first child holds the result.
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            return;
        }
        String value = readText(parser);
        response = value.isEmpty() ? "anyType{}" : value;
    }

    /** The text inside the current element (nested elements' text included); leaves the parser on its end tag. */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Reply ends inside an element");
            }
        }
        return text.toString();
    }
}
