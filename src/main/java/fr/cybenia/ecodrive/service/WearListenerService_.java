package fr.cybenia.ecodrive.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

 /**
  * Concrete subclass whose builder creates intents for this listener service.
  */
 public final class WearListenerService_ extends WearListenerService {

 	/**
 	 * Returns a builder whose intents target WearListenerService_.
 	 */
 	public static IntentBuilder_ intent(Context context) {
 		return new IntentBuilder_(context);
 	}

 	public static class IntentBuilder_
 			extends
 			ServiceIntentBuilder<IntentBuilder_> {

 		public IntentBuilder_(Context context) {
 			super(context, WearListenerService_.class);
 		}

 	}

 }
