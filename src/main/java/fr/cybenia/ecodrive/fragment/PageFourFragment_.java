package fr.cybenia.ecodrive.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.cybenia.ecodrive.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds view binding, UI-thread posting and background scheduling on top of PageFourFragment;
 * create it through builder().
 */
public final class PageFourFragment_
    extends PageFourFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only while init_ runs, so this fragment registers with its own
        // notifier, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, so binding in those windows leaves
     * the fields null.
     */
    @Override
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    /**
     * Inflates the annotated layout only when the superclass produced no view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_page_four, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Dropped before the superclass call, so later lookups return null instead of views that
        // are gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists; that binds the fields and then calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PageFourFragment_.FragmentBuilder_ builder() {
        return new PageFourFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pageFourAnalysis = ((TextView) hasViews.findViewById(R.id.page_four_analysis));
        spaceAfterAccGood = ((View) hasViews.findViewById(R.id.spaceAfterAccGood));
        spaceAccGood = ((View) hasViews.findViewById(R.id.spaceAccGood));
        pageFourAccTitle = ((TextView) hasViews.findViewById(R.id.page_four_acc_title));
        spaceAfterBrakeGood = ((View) hasViews.findViewById(R.id.spaceAfterBrakeGood));
        progressBarAccGood = ((ProgressBar) hasViews.findViewById(R.id.progressBarAccGood));
        textViewAccBad = ((TextView) hasViews.findViewById(R.id.textViewAccBad));
        progressBarBrakeBad = ((ProgressBar) hasViews.findViewById(R.id.progressBarBrakeBad));
        pageFourBrakeTitle = ((TextView) hasViews.findViewById(R.id.page_four_brake_title));
        spaceAfterBrakeBad = ((View) hasViews.findViewById(R.id.spaceAfterBrakeBad));
        textViewBrakeGood = ((TextView) hasViews.findViewById(R.id.textViewBrakeGood));
        spaceAfterAccBad = ((View) hasViews.findViewById(R.id.spaceAfterAccBad));
        spaceBrakeGood = ((View) hasViews.findViewById(R.id.spaceBrakeGood));
        pageFourContent = ((LinearLayout) hasViews.findViewById(R.id.page_four_content));
        textViewBrakeBad = ((TextView) hasViews.findViewById(R.id.textViewBrakeBad));
        progressBarAccBad = ((ProgressBar) hasViews.findViewById(R.id.progressBarAccBad));
        progressBarBrakeGood = ((ProgressBar) hasViews.findViewById(R.id.progressBarBrakeGood));
        textViewAccGood = ((TextView) hasViews.findViewById(R.id.textViewAccGood));
        spaceAccBad = ((View) hasViews.findViewById(R.id.spaceAccBad));
        spaceBrakeBad = ((View) hasViews.findViewById(R.id.spaceBrakeBad));
        // Called only after every field is bound, because init uses them.
        init();
    }

    @Override
    public void refreshContent(final ProgressBar lProgressBarGood, final ProgressBar lProgressBarBad, final int good, final int bad, final View spaceGood, final View spaceAfterGood, final View spaceBad, final View spaceAfterBad, final TextView textViewGood, final TextView textViewBad) {
        // Always posted to the main looper, even from the main thread, so updates run later in
        // posting order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                PageFourFragment_.super.refreshContent(lProgressBarGood, lProgressBarBad, good, bad, spaceGood, spaceAfterGood, spaceBad, spaceAfterBad, textViewGood, textViewBad);
            }
        });
    }

    @Override
    public void incrementAndDisplay() {
        // Queued with id and serial "increment_loop" and a 20 ms delay. Tasks sharing the serial
        // run one after another, never in parallel.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("increment_loop", 20, "increment_loop") {


            @Override
            public void execute() {
                try {
                    PageFourFragment_.super.incrementAndDisplay();
                } catch (Throwable e) {
                    // Hands the failure to the default uncaught handler, because the executor
                    // thread would otherwise lose it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static class FragmentBuilder_
        extends FragmentBuilder<PageFourFragment_.FragmentBuilder_, PageFourFragment>
    {


        @Override
        public PageFourFragment build() {
            PageFourFragment_ fragment_ = new PageFourFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
