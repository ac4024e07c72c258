package fr.cybenia.ecodrive.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Concrete subclass used to build intents that start this service.
 */
public final class LanguageService_ extends LanguageService {


	/**
	 * Returns a builder targeting LanguageService_, so callers need not name the class.
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_
			extends
			ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			// The intent points at the generated subclass, not the base service.
			super(context, LanguageService_.class);
		}

	}

}
