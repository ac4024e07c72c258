package fr.cybenia.ecodrive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.cybenia.ecodrive.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

 public final class RunView_ extends RunView
         implements HasViews, OnViewChangedListener {

     /**
      * Guards against inflating the layout twice when onFinishInflate is called again.
      */
     private boolean alreadyInflated_ = false;

     private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

     public RunView_(Context context) {
         super(context);
         init_();
     }

     public RunView_(Context context, AttributeSet attrs) {
         super(context, attrs);
         init_();
     }

     public static RunView build(Context context) {
         RunView_ instance = new RunView_(context);
         // Code-created instances never get onFinishInflate from the inflater, so it is called
         // here to inflate and bind views.
         instance.onFinishInflate();
         return instance;
     }

     @Override
     public void onFinishInflate() {
         if (!alreadyInflated_) {
             alreadyInflated_ = true;
             inflate(getContext(), R.layout.view_running, this);
             onViewChangedNotifier_.notifyViewChanged(this);
         }
         super.onFinishInflate();
     }

     private void init_() {
         // Registers this view with its own notifier, then restores the previous global one so
         // other views are not affected.
         OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
         OnViewChangedNotifier.registerOnViewChangedListener(this);
         OnViewChangedNotifier.replaceNotifier(previousNotifier);
     }

     public static RunView build(Context context, AttributeSet attrs) {
         RunView_ instance = new RunView_(context, attrs);
         instance.onFinishInflate();
         return instance;
     }

     @Override
     public void onViewChanged(HasViews hasViews) {
         // Binds fields to their layout ids; a missing id leaves the field null.
         imageLevel = ((ImageView) hasViews.findViewById(R.id.image_level));
         stopTripImageView = ((ImageView) hasViews.findViewById(R.id.stop_trip_image_view));
         stopTrip = ((TextView) hasViews.findViewById(R.id.stop_trip));
         View view_stop_trip_touch = hasViews.findViewById(R.id.stop_trip_touch);
         // The click handler is attached only when the touch area exists in the layout.
         if (view_stop_trip_touch!= null) {
             view_stop_trip_touch.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     RunView_.this.lastTripClicked();
                 }
             });
         }
         // Runs the AfterViews logic after every field is bound.
         init();
     }

 }
