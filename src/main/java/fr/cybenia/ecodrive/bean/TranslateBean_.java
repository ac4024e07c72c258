package fr.cybenia.ecodrive.bean;

import android.content.Context;

/**
 * Subclass that receives a Context through getInstance_ or rebind; init_ does nothing, so the
 * context is only stored.
 */
public final class TranslateBean_
    extends TranslateBean
{

    private Context context_;

    private TranslateBean_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new object on every call, separate from the TranslateBean.get() singleton.
     */
    public static TranslateBean_ getInstance_(Context context) {
        return new TranslateBean_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
