package app.instantapp;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppDetector
{
	private static Context cachedAppContext;
	private static Boolean cachedInstantApp;

	public static synchronized boolean isInstantApp2( Context context )
	{
		Context appContext = context.getApplicationContext();
		// The result is cached per application context. Passing a context with a different
		// application context recomputes it.
		if(cachedAppContext==null || cachedInstantApp==null || cachedAppContext!=appContext)
		{
			// Cleared first, so if the lookup throws anything other than ClassNotFoundException,
			// the cache stays empty and the next call retries.
			cachedInstantApp = null;

			// Newer platforms report instant apps through the package manager
			if(PlatformVersion.isAtLeastO())
			{
				cachedInstantApp = appContext.getPackageManager().isInstantApp();
			}
			else
			{
				try
				{
					// This branch probes the caller's class loader, not the application context's.
					ClassLoader classLoadder = context.getClassLoader();

					// Try to load the a special class available only in instant apps
					classLoadder.loadClass( "com.google.android.instantapps.supervisor.InstantAppsRuntime" );

					cachedInstantApp = Boolean.TRUE;
				}
				catch( ClassNotFoundException ex )
				{
					// Class not found means, not in installed instant app
					cachedInstantApp = Boolean.FALSE;
				}
			}

			cachedAppContext = appContext;
		}

		return cachedInstantApp;
	}
}
