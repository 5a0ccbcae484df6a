/*
 * Sends ad requests to a remote service and turns the replies into model objects. One shared
 * instance, built when the class loads with a default ServerConfig, wraps a RemoteServiceClient.
 * Each public call packs its arguments into a JSON object and sends its string form under a named
 * remote method through client.call. URISyntaxException, IOException and JSONException are all
 * rethrown as AdException. Only banner fetching reads the reply.
 */
package com.solbelor.ads;

import com.solbelor.client.api.model.AdConfig;
import com.solbelor.client.api.model.AdInfo;
import com.solbelor.client.api.model.AdResponse;
import com.solbelor.client.api.model.ExitAdConfig;
import com.solbelor.client.error.AdException;
import com.solbelor.service.ServiceClient;
import com.solbelor.service.config.ServerConfig;
import com.solbelor.service.remote.RemoteServiceClient;

import java.io.IOException;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdClient
{
	/**
	 * The constructor is private, so this field is the only way callers reach an AdClient.
	 */
	public static AdClient instance = new AdClient(new ServerConfig());

	protected ServerConfig api;
	/**
	 * Set in the constructor; if RemoteServiceClient throws URISyntaxException, the stack trace is
	 * printed and construction still completes.
	 */
	protected ServiceClient client;

	private AdClient(ServerConfig api)
	{
		this.api = api;
		try
		{
			client = new RemoteServiceClient(api);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks the "loadBannerads" method for banners for one device, locale and SDK level. The reply
	 * must contain both the "ads" array and the integer "percentage", or the JSONException
	 * surfaces as AdException. The percentage is copied to showChance unchanged.
	 */
	public final AdResponse fetchBanners(String deviceId, String language, String country,
			int sdkVersion, String packageName) throws AdException
	{
		try
		{
			final JSONObject reqBody = new JSONObject();

			// The device id goes under the key "imei"; this body uses "pname" for the package,
			// while submitInstall uses "packageName".
			reqBody.put("imei", deviceId);
			reqBody.put("lan", language);
			reqBody.put("con", country);
			reqBody.put("os", sdkVersion);
			reqBody.put("pname", packageName);

			String resContent = client.call("loadBannerads", reqBody
					.toString());

			final JSONObject jObject = new JSONObject(resContent);

			final JSONArray jAdInfos = jObject.getJSONArray("ads");

			final AdResponse response = new AdResponse();

			response.ads = AdInfo.fromJsonArray(jAdInfos);
			response.showChance = jObject.getInt("percentage");

			// "adMessage" is optional: if it is absent or fromJson throws, bannerConfig stays
			// unset and the fetch still succeeds.
			try
			{
				response.bannerConfig = AdConfig.fromJson(jObject.getJSONObject("adMessage"));
			}
			catch (Exception e)
			{

			}

			// "adUpgrade" is optional in the same way and leaves exitConfig unset when it cannot
			// be read.
			try
			{
				response.exitConfig = ExitAdConfig.fromJson(jObject.getJSONObject("adUpgrade"));
			}
			catch (Exception e)
			{

			}

			return response;
		}
		catch (URISyntaxException e)
		{
			throw new AdException(e);
		}
		catch (IOException e)
		{
			throw new AdException(e);
		}
		catch (JSONException e)
		{
			throw new AdException(e);
		}
	}

	/**
	 * Reports an install; the reply is not read, so success only means the call returned without
	 * throwing.
	 */
	public final void submitInstall(String packageName, String deviceId, String language,
			String country)
			throws AdException
	{
		final JSONObject reqBody = new JSONObject();
		try
		{
			reqBody.put("packageName", packageName);
			reqBody.put("imei", deviceId);
			reqBody.put("lan", language);
			reqBody.put("con", country);

			client.call("submitInstall", reqBody.toString());
		}
		catch (URISyntaxException e)
		{
			throw new AdException(e);
		}
		catch (IOException e)
		{
			throw new AdException(e);
		}
		catch (JSONException e)
		{
			throw new AdException(e);
		}
	}

	/**
	 * Reports a click from one package to another; type is sent as a plain number and the reply is
	 * ignored.
	 */
	public final void submitClick(String fromPackageName, String deviceId, String toPackageName,
			int type,
			String language, String country) throws AdException
	{
		final JSONObject reqBody = new JSONObject();

		try
		{
			reqBody.put("fromPackageName", fromPackageName);
			reqBody.put("imei", deviceId);
			reqBody.put("toPackageName", toPackageName);
			reqBody.put("type", type);
			reqBody.put("lan", language);
			reqBody.put("con", country);

			client.call("submitClick", reqBody.toString());
		}
		catch (URISyntaxException e)
		{
			throw new AdException(e);
		}
		catch (IOException e)
		{
			throw new AdException(e);
		}
		catch (JSONException e)
		{
			throw new AdException(e);
		}
	}

}
