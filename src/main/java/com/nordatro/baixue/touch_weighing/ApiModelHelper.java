/*
 * Thin static helpers that forward receiver registration with a flags argument to a main activity,
 * a manager activity and two services, and build a LocaleList from a locale array; one method does
 * nothing.
 */
package com.nordatro.baixue.touch_weighing;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.LocaleList;

import com.nordatro.baixue.touch_weighing.activity.ManagerActivity;
import com.nordatro.baixue.touch_weighing.service.GuardService;
import com.nordatro.baixue.touch_weighing.service.MachineStateService;

import java.util.Locale;

public final class ApiModelHelper {

    /**
     * Registers the receiver through the overload that takes flags.
     */
    public static Intent registerReceiver(MainActivity t, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        return t.registerReceiver(receiver, filter, flag);
    }

    /**
     * Same forwarding as the MainActivity overload. The overload is picked by the static type of
     * t. The returned Intent is whatever the registration returns: the current sticky broadcast
     * for a sticky match, otherwise null.
     */
    public static Intent registerReceiver(ManagerActivity t, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        return t.registerReceiver(receiver, filter, flag);
    }

    public static Intent registerReceiver(GuardService t, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        return t.registerReceiver(receiver, filter, flag);
    }

    public static Intent registerReceiver(MachineStateService t, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        return t.registerReceiver(receiver, filter, flag);
    }

    /**
     * The array goes straight to the LocaleList constructor, so array order becomes the list's
     * preference order.
     */
    public static LocaleList createLocaleList(Locale[] locales){
        return new LocaleList(locales );
    }

    public static void empty() {
        // empty.
    }
}
