/*
 * Wraps one ad of type T, which NativeAdLoader stores in the ad field after creating the item by
 * reflection, and turns it into an on-screen view. Calls must go show, then display: show builds
 * the view and keeps the listener, and display attaches that view and reports through the kept
 * listener. Subclasses supply the layout, texts and binding, while the close button and click
 * forwarding are wired here.
 */
package cn.norrovia.base.adv;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norrovia.base.NorroVia;
import cn.norrovia.utils.ResourceHelper;

/**
 * One loaded native ad: show inflates its layout, fills the title, description and call-to-action
 * views, binds the ad and reports render success; display puts it on screen and reports shown; its
 * close button takes it off and reports closed. The hooks a subclass may override do nothing here.
 */
public abstract class NativeItem<T> {
    /**
     * Package-private so the loader can set it; it is null until then and is passed to each text
     * getter.
     */
    T ad;
    private ViewGroup adView;
    private ShowListener showListener;

    public T getAd() {
        return ad;
    }

    public abstract int getLayoutId();

    public abstract String getTitle(T item);

    public abstract String getDescription(T item);

    public abstract String getCallToAction(T item);

    public abstract void bindView(ViewGroup parent, AdInteractionListener listener);

    /**
     * Looks the id up by resource name on the application, so NorroVia's application must already
     * be set.
     */
    public int getNativeViewId() {
        return ResourceHelper.getViewId(NorroVia.getApplication(), "ul_native_ad_view");
    }

    public int getVideoViewId() {
        return ResourceHelper.getViewId(NorroVia.getApplication(), "ul_native_ad_video");
    }

    public AdvConstants.AdType getAdType() {
        return null;
    }

    public Object getAdLogo(T item) {
        return null;
    }

    public int getLogoViewId() {
        return 0;
    }

    public ViewGroup getContainerView() {
        return null;
    }

    public String getAdLabel(T item) {
        return null;
    }

    public String getIconUrl(T item) {
        return null;
    }

    public String getImageUrl(T item) {
        return null;
    }

    public String getVideoUrl(T item) {
        return null;
    }

    public void bindExtraView(ViewGroup parent, AdInteractionListener listener) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void show(Activity activity, final ShowListener listener) {
        showListener = listener;
        // Any RuntimeException while inflating, filling the texts or binding, such as a missing
        // view or one that is not a TextView, ends in onRenderFail and a return, so
        // onRenderSuccess comes only after every step works.
        try {
            // Inflated without a parent, so display supplies MATCH_PARENT layout params when it
            // attaches the view.
            adView = (ViewGroup) activity.getLayoutInflater().inflate(getLayoutId(), null, false);
            setText("ul_native_ad_title", getTitle(ad));
            setText("ul_native_ad_desc", getDescription(ad));
            setText("ul_native_ad_button", getCallToAction(ad));
            // On close the view leaves its parent before destroy and onClose run.
            adView.findViewById(ResourceHelper.getViewId(activity, "ul_native_ad_close")).setOnClickListener(v -> {
                ((ViewGroup) adView.getParent()).removeView(adView);
                destroy();
                listener.onClose();
            });
            // Clicks go to the show listener; status changes are ignored.
            bindView(adView, new AdInteractionListener() {
                @Override
                public void onClick() {
                    listener.onClick();
                }

                @Override
                public void onStatusChanged() {
                }
            });
        } catch (RuntimeException e) {
            listener.onRenderFail(String.valueOf(e));
            return;
        }
        listener.onRenderSuccess();
    }

    public void display(Activity activity) {
        try {
            // A RuntimeException while attaching becomes onShowFail, and onShow is then skipped.
            activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (RuntimeException e) {
            showListener.onShowFail(String.valueOf(e));
            return;
        }
        showListener.onShow();
    }

    /**
     * Finds the view id by name in the inflated view's context and casts that view to TextView.
     */
    private void setText(String viewName, String text) {
        ((TextView) adView.findViewById(ResourceHelper.getViewId(adView.getContext(), viewName))).setText(text);
    }

    public interface AdInteractionListener {
        void onClick();

        void onStatusChanged();
    }

    public interface ShowListener {
        void onShow();

        void onRenderSuccess();

        void onClick();

        void onClose();

        void onRenderFail(String errorStr);

        void onShowFail(String errorStr);
    }
}
