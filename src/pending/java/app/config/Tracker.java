package app.config;

import android.content.SharedPreferences;

import e7.h_2;

import p7.l_2;
import p7.m_2;

import sdk.SdkCore;

public final class Tracker
{
	public static final e7.g_2<Tracker> lazyInstance = h_2.a(StorageFactory.INSTANCE);


	public Tracker()
	{
	}


	public Tracker(p7.g_2 marker)
	{
		this();
	}


	public static final Companion Companion = new Companion(null);


	public static final class Companion
	{
		public Companion()
		{
		}


		public Companion(p7.g_2 marker)
		{
			this();
		}


		public final Tracker getInstance()
		{
			return (Tracker) Tracker.getLazyInstance().getValue();
		}
	}


	/**
	 * Every stored key is namespaced. For example, "index" is stored as "calbedex_me_index".
	 */
	public final String prefixKey(final String key)
	{
		return "calbedex_me_" + key;
	}


	// Creates the lazily initialized instance
	public static final class StorageFactory
		extends m_2
		implements o7.a_2
	{
		public static final StorageFactory INSTANCE = new StorageFactory();

		public StorageFactory()
		{
			super( 0 );
		}


		@Override
		public final Object b()
		{
			return new Tracker( null );
		}
	}


	public static final e7.g_2<Tracker> getLazyInstance() {
		return lazyInstance;
	}

	public final SharedPreferences getSharedPrefs()
	{
		SharedPreferences preferences = SdkCore.Companion.getInstance().getSharedPrefs();
		l_2.d(preferences, "CalbedexMe.instance.sharedPrefs");
		return preferences;
	}

	/**
	 * A missing key returns the four-letter string "null", not a Java null, so callers must
	 * compare against that text.
	 */
	public final String getString2(final String key)
	{
		l_2.e(key, "key");
		String value;
		if ((value = getSharedPrefs().getString(
								prefixKey(key),
								null)) != null)
		{
			return value;
		}
		else
		{
			return "null";
		}
	}

	/**
	 * apply() writes to disk asynchronously, while the new value is visible in memory at once.
	 */
	public final void putString2(final String key, final String value)
	{
		l_2.e(key, "key");
		l_2.e(value, "value");
		getSharedPrefs().edit().putString(prefixKey(key), value).apply();
	}

	/**
	 * Uses the same prefix, so pass the unprefixed key.
	 */
	public final void remove2(final String key)
	{
		l_2.e(key, "key");
		getSharedPrefs().edit().remove(prefixKey(key)).apply();
	}
}
