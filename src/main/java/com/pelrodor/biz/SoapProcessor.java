/*
 * Builds and sends one SOAP request. The constructor fixes service and operation, and setProperty
 * appends name and text pairs in call order. request serializes them with buildEnvelope, POSTs the
 * envelope to WS_BASE_URL plus the service name, pulls the return text out with parseReturn and
 * checks the JSON status. Properties must be set before request, and the lists are never cleared,
 * so a second request resends the same properties.
 */
package com.pelrodor.biz;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.pelrodor.WajrApp;
import com.pelrodor.WajrConfig;
import com.pelrodor.biz.exception.BizFailure;
import com.pelrodor.biz.exception.NetWorkNotAvailableException;
import com.pelrodor.biz.exception.OperationTimeOutException;
import com.pelrodor.biz.exception.ZYException;
import com.pelrodor.storage.PreferenceCache;
import com.pelrodor.utils.android.NetworkDetector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * The app's SOAP client, on plain HttpURLConnection.
 * One instance sends one SOAP 1.1 call to EloanInfoService: a POST of an envelope whose body holds
 * the operation element (namespace WajrConfig.WS_NAME_SPACE) with one child per property. The
 * reply's "<operation>Response"/"return" text is a JSON document {"status", "msg", "data"}.
 */
public class SoapProcessor {

	/**
	 * Only TYPE_OBJECT changes the encoding, and only for byte[]; TYPE_STRING and TYPE_INTEGER
	 * both go through String.valueOf.
	 */
	public enum PropertyType {
		TYPE_STRING, TYPE_OBJECT, TYPE_INTEGER
	}

	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final int TIMEOUT = 20000;

	private String service;
	private String operation;
	/**
	 * names and values are parallel lists: index i of each is one property, so setProperty always
	 * adds to both.
	 */
	private List<String> names = new ArrayList<String>();
	private List<String> values = new ArrayList<String>();

	/**
	 * addToken true puts the stored login token ("" when logged out) first, as property "token".
	 */
	public SoapProcessor(String service, String operation, boolean addToken) {
		this.service = service;
		this.operation = operation;
		if (addToken) {
			setProperty("token", PreferenceCache.getToken(), PropertyType.TYPE_STRING);
		}
	}

	/**
	 * TYPE_OBJECT values (byte[]) go out as base64 text, the others as their text; null as an
	 * empty element.
	 */
	public void setProperty(String name, Object value, PropertyType type) {
		String text;
		if (value == null) {
			text = "";
		} else if (type == PropertyType.TYPE_OBJECT && value instanceof byte[]) {
			// Standard Base64 with padding, so the bytes {1, 2, 3} become "AQID".
			text = java.util.Base64.getEncoder().encodeToString((byte[]) value);
		} else {
			// Other values use toString, so Integer 5 becomes "5".
			text = String.valueOf(value);
		}
		names.add(name);
		values.add(text);
	}

	public JsonElement request() throws BizFailure, ZYException {
		// Checked before any I/O, so an offline device fails at once.
		if (!NetworkDetector.isNetworkAvailable(WajrApp.getAppContext())) {
			throw new NetWorkNotAvailableException();
		}
		byte[] reply;
		try {
			byte[] envelope = buildEnvelope();
			HttpURLConnection conn = (HttpURLConnection) new URL(WajrConfig.WS_BASE_URL + service).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// An empty SOAPAction header is sent for every operation; only the body element names
			// the operation.
			conn.setRequestProperty("SOAPAction", "");
			// Fixed-length streaming sends the envelope size as Content-Length and does not buffer
			// the body, so exactly envelope.length bytes must be written.
			conn.setFixedLengthStreamingMode(envelope.length);
			OutputStream out = conn.getOutputStream();
			out.write(envelope);
			out.close();
			int code = conn.getResponseCode();
			// A non-200 status ends the call as ZYException before the body is read, so a SOAP
			// Fault sent with status 500 never reaches parseReturn.
			if (code != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				throw new ZYException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Reads the whole reply into memory in 4096-byte chunks until the end of the stream.
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			conn.disconnect();
			reply = bos.toByteArray();
		} catch (SocketTimeoutException e) {
			throw new OperationTimeOutException(e);
		} catch (ConnectException e) {
			throw new NetWorkNotAvailableException(e);
		} catch (UnknownHostException e) {
			throw new NetWorkNotAvailableException(e);
		} catch (IOException e) {
			throw new ZYException(e);
		}

		// Parsing runs outside the network try, so XML and JSON problems come out as ZYException,
		// not as network errors.
		String json = parseReturn(reply);
		JsonObject result;
		try {
			// The return text must be a JSON object; an array or a bare value makes
			// getAsJsonObject throw IllegalStateException, which becomes ZYException.
			result = JsonParser.parseString(json).getAsJsonObject();
		} catch (JsonParseException e) {
			throw new ZYException(e);
		} catch (IllegalStateException e) {
			throw new ZYException(e);
		}
		JsonElement status = result.get("status");
		// Success is status "1". getAsString also turns the number 1 into "1", so both
		// {"status":1} and {"status":"1"} pass. A missing data member comes back as JsonNull.
		if (status != null && !status.isJsonNull() && "1".equals(status.getAsString())) {
			JsonElement data = result.get("data");
			return data == null ? JsonNull.INSTANCE : data;
		}
		JsonElement msg = result.get("msg");
		// Any other status, or none, becomes a BizFailure carrying msg, or "" when msg is absent
		// or null.
		throw new BizFailure(msg == null || msg.isJsonNull() ? "" : msg.getAsString());
	}

	private byte[] buildEnvelope() throws ZYException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().newDocument();
			Element env = doc.createElementNS(SOAP_ENV, "soap:Envelope");
			env.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:soap", SOAP_ENV);
			doc.appendChild(env);
			Element body = doc.createElementNS(SOAP_ENV, "soap:Body");
			env.appendChild(body);
			// The operation element gets the prefix n0 bound to WS_NAME_SPACE. Property children
			// are created with no namespace, so they are unqualified.
			Element op = doc.createElementNS(WajrConfig.WS_NAME_SPACE, "n0:" + operation);
			op.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:n0", WajrConfig.WS_NAME_SPACE);
			body.appendChild(op);
			// Children follow setProperty order, so a token added by the constructor comes first.
			for (int i = 0; i < names.size(); i++) {
				Element property = doc.createElementNS(null, names.get(i));
				property.setTextContent(values.get(i));
				op.appendChild(property);
			}
			// An identity transformer writes the DOM as UTF-8 bytes; by default it includes an XML
			// declaration.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(doc), new StreamResult(bos));
			return bos.toByteArray();
		} catch (Exception e) {
			throw new ZYException(e);
		}
	}

	/**
	 * Returns the text of "return" inside "<operation>Response"; a SOAP Fault or any other shape
	 * is a ZYException.
	 */
	private String parseReturn(byte[] reply) throws ZYException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed so the getElementsByTagNameNS lookups below can match.
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(reply));
		} catch (Exception e) {
			throw new ZYException(e);
		}
		// A Fault anywhere in the envelope wins over any response element, and its text becomes
		// the exception message.
		NodeList faults = doc.getElementsByTagNameNS(SOAP_ENV, "Fault");
		if (faults.getLength() > 0) {
			throw new ZYException(faults.item(0).getTextContent());
		}
		// "*" matches any namespace, so only the local name, operation plus "Response", has to
		// match; the first match is used.
		NodeList responses = doc.getElementsByTagNameNS("*", operation + "Response");
		if (responses.getLength() == 0) {
			throw new ZYException("no " + operation + "Response");
		}
		// return is searched anywhere below the first response element, and its text content is
		// the JSON string.
		NodeList returns = ((Element) responses.item(0)).getElementsByTagNameNS("*", "return");
		if (returns.getLength() == 0) {
			throw new ZYException("no return");
		}
		return returns.item(0).getTextContent();
	}
}
