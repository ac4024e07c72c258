package fr.cybenia.ecodrive.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import fr.cybenia.ecodrive.Constants;
import fr.cybenia.ecodrive.bean.TranslateBean;

import org.androidannotations.annotations.EService;

@EService
public class LanguageService extends IntentService {

    //Constructor for Android Annotation
    public LanguageService(String name) {
        super(name);
    }

    //Constructor for Android Annotation
    public LanguageService() {
        super(LanguageService.class.getSimpleName());
    }

    //Manage what to do with the received intent
    @Override
    protected void onHandleIntent(Intent intent) {
        //Retrieve string contained
        String message = intent.getStringExtra("message");
        Log.i("LANGUAGE SERVICE", "a message is received : " + message);
        //Check the translation start
        if (message.startsWith(Constants.S_T_W_TRANSLATION)) {
            //Parse all translations
            Gson gson = new Gson();
            // Strips the wrapper prefix and the final closing brace, leaving only the inner object
            // for Gson; the message must end with that brace.
            String content = message.substring(Constants.S_T_W_TRANSLATION.length(), message.length()-1);
            TranslateBean temp = gson.fromJson(content, TranslateBean.class);
            //Update all translations
            TranslateBean.get().update(temp);
            Log.i("LANGUAGE SERVICE", "translation : " + TranslateBean.get().getAcceleration());
            //Send correct broadcast
            Intent broadIntent = new Intent("LanguageUpdated");
            // Listeners registered for "LanguageUpdated" refresh their texts on this broadcast.
            sendBroadcast(broadIntent);
        }
    }
}
