/*
 * Groups small static helpers, all named m and told apart only by their parameter types, so
 * callers can reach newer Android and AndroidX APIs through one class. Each helper forwards its
 * arguments unchanged to exactly one constructor, field write or instance method and adds no
 * checks of its own.
 */
package android.os.yx;

import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final /* synthetic */ class YxDeviceManager$$ExternalSyntheticApiModelOutline0 {
    /**
     * Each constructor wrapper returns a new object and keeps no reference to it.
     */
    public static /* synthetic */ JobWorkItem m(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static /* synthetic */ ShortcutInfo.Builder m(Context context, String str) {
        return new ShortcutInfo.Builder(context, str);
    }

    public static /* synthetic */ MediaSession m(Context context, String str, Bundle bundle) {
        return new MediaSession(context, str, bundle);
    }

    /**
     * Writes the public colorMode field directly; nothing here checks the value against the
     * Configuration color-mode constants.
     */
    public static /* synthetic */ void m(Configuration configuration, int i) {
        configuration.colorMode = i;
    }

    /**
     * The two overloads on SearchAutoComplete differ only by the extra int, so the argument count
     * picks which view method runs.
     */
    public static /* synthetic */ void m(SearchView.SearchAutoComplete searchAutoComplete) {
        searchAutoComplete.refreshAutoCompleteResults();
    }

    public static /* synthetic */ void m(SearchView.SearchAutoComplete searchAutoComplete, int i) {
        searchAutoComplete.setInputMethodMode(i);
    }

    /**
     * Passes all six arguments through in the same order, so the styleable array and the typed
     * array must already match as the view method expects.
     */
    public static /* synthetic */ void m(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }
}
