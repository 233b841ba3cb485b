/*
 * Calls named methods on one SOAP endpoint. callWebService builds a request for the method under
 * the configured namespace, adds each parameter given and wraps the request in an envelope.
 * executeRequest then posts it, using the action prefix plus the method name, and reads the
 * envelope's result. Failures in executeRequest come back as numeric codes, not exceptions, and
 * callWebService turns any response into text, so callers get a code such as "126" as an ordinary
 * string.
 */
package app.warehouse;

import app.util.AppSettings;
import app.util.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import k.c.d.g_2;
import k.c.d.h_2;
import k.c.d.j_2;
import k.c.e.a_2;

import org.xmlpull.v1.XmlPullParserException;

public class WebServiceClient
{
	public String soapActionPrefix = "", namespace = "", serviceUrl = "";

	public WebServiceClient(String soapActionPrefix,String namespace,String serviceUrl) {
		this.soapActionPrefix = soapActionPrefix;
		this.namespace = namespace;
		this.serviceUrl = serviceUrl;
	}
	/**
	 * Returns "" when the response is null or an exception escapes before a response arrives;
	 * otherwise returns the response's string form.
	 */
	public String callWebService(String webServiceMethodName, g_2[] params)
    {
        String res = "";
        try{

            h_2 request = new h_2(namespace, webServiceMethodName);

            // A null parameter array sends the method with no parameters.
            if(params!=null)
            {
                for (int i = 0; i < params.length; i++)
                {
                    g_2 property = params[i];
                    request.d.addElement(property);
                }
            }

            Logger.logTrace("Calling Webservice "+ webServiceMethodName,getClass().getSimpleName(),4);

            j_2 envelope = new j_2(110);
            envelope.m = true;
            envelope.b = request;

            Object response = executeRequest(soapActionPrefix, webServiceMethodName, envelope);
            if(response != null)
            {
                res = String.valueOf(response);
            }

            Logger.logTrace("Webservice call " + webServiceMethodName + " Response "+res,getClass().getSimpleName(),4);
        }catch(Exception e){
            Logger.logException("Calling webservice "+webServiceMethodName, e,WebServiceClient.class.getSimpleName());
        }
        return res;
    }

	// On failure an error code is returned in place of the response
	public Object executeRequest(String soapActionPrefix, String webServiceMethodName, j_2 envelope)
	{
		Object result = 0;
		// The timeout is set in minutes and converted to milliseconds, so 2 minutes becomes
		// 120000.
		a_2 androidHttpTransport = new a_2(serviceUrl,AppSettings.webServiceTimeoutMinutes * 60 * 1000);
		androidHttpTransport.c_4 = false;
		try
		{
			androidHttpTransport.a(soapActionPrefix + webServiceMethodName, envelope);
			result = envelope.a();
		}
		catch (UnknownHostException e)
		{
			Logger.logException("UnknownHostException call : " + webServiceMethodName, e,WebServiceClient.class.getSimpleName());
			result = 126;
		}
		catch (ConnectException e)
		{
			Logger.logException("ConnectException call : " + webServiceMethodName, e,WebServiceClient.class.getSimpleName());
			// A refused connection gets the same code as an unknown host, so callers cannot tell
			// the two apart.
			result = 126;
		}
		catch (MalformedURLException e)
		{
			Logger.logException("MalformedURLException call : " + webServiceMethodName, e,WebServiceClient.class.getSimpleName());
			result = 125;
		}

		catch (SocketTimeoutException e)
		{
			Logger.logException("SocketTimeoutException call : " + webServiceMethodName, e,WebServiceClient.class.getSimpleName());
			result = 27;
		}
		catch (IOException e)
		{
			Logger.logException("IOException call : " + webServiceMethodName, e,WebServiceClient.class.getSimpleName());
			result = 31;
		}
		catch (XmlPullParserException e)
		{

			Logger.logException("XmlPullParserException call : " + webServiceMethodName, e,WebServiceClient.class.getSimpleName());
			// Parse errors and any other exception share the code used for timeouts.
			result = 27;
		}
        catch(Exception e)
        {
            Logger.logException("Exception call : "+webServiceMethodName, e,WebServiceClient.class.getSimpleName());
            result = 27;
        }
		return result;
	}
}
