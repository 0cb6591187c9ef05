/*
 * Process-wide access to the app's SharedPreferences, obtained from CalbedexMe, with every key
 * namespaced by prefixKey. Companion.getInstance reads lazyInstance, whose StorageFactory builds
 * the single Storage on first use. getString, putString and remove each fetch the preferences
 * again rather than caching them.
 */
package app.config;

import android.content.SharedPreferences;

import app.calbedex.CalbedexMe;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class Storage
{
	/**
	 * Kotlin's lazy with no mode argument is synchronized, so concurrent first calls still create
	 * only one Storage.
	 */
	public static final Lazy<Storage> lazyInstance = LazyKt.lazy(StorageFactory.INSTANCE);


	public Storage()
	{
	}


	public Storage(DefaultConstructorMarker marker)
	{
		this();
	}


	public static final Companion Companion = new Companion(null);


	public static final class Companion
	{
		public Companion()
		{
		}


		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}


		public final Storage getInstance()
		{
			return Storage.getLazyInstance().getValue();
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
		extends Lambda
		implements Function0
	{
		public static final StorageFactory INSTANCE = new StorageFactory();

		public StorageFactory()
		{
			super( 0 );
		}


		@Override
		public final Object invoke()
		{
			return new Storage( null );
		}
	}


	public static final Lazy<Storage> getLazyInstance() {
		return lazyInstance;
	}

	public final SharedPreferences getSharedPrefs()
	{
		SharedPreferences preferences = CalbedexMe.Companion.getInstance().getPreferences();
		Intrinsics.checkNotNullExpressionValue(preferences, "CalbedexMe.instance.sharedPrefs");
		return preferences;
	}

	public final String getString(final String key)
	{
		Intrinsics.checkNotNullParameter(key, "key");
		String value;
		if ((value = getSharedPrefs().getString(
								prefixKey(key),
								null)) != null)
		{
			return value;
		}
		else
		{
			// A missing key yields the four-letter text "null", not a Java null, so a stored value
			// "null" and an absent one look the same.
			return "null";
		}
	}

	public final void putString(final String key, final String value)
	{
		Intrinsics.checkNotNullParameter(key, "key");
		Intrinsics.checkNotNullParameter(value, "value");
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following getString already sees the new value.
		getSharedPrefs().edit().putString(prefixKey(key), value).apply();
	}

	public final void remove(final String key)
	{
		Intrinsics.checkNotNullParameter(key, "key");
		getSharedPrefs().edit().remove(prefixKey(key)).apply();
	}
}
