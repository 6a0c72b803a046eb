/*
 * Checks the input validators and PermissionUtil's callback dispatch under Robolectric. The
 * validator tests feed several helper classes accepted and rejected examples for one rule each.
 * The permission test changes the shadow application's grants and the rationale flag, then reads
 * which PermissionCallback method fired through Recorder, which turns each callback into a
 * comparable string.
 */
package com.mileno.lib_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Input rules of register / wallet / resume / verification screens, and the permission callback dispatch. */
@RunWith(RobolectricTestRunner.class)
public class CheckAndPermissionRulesTest {

    @Test
    public void mobileNumbers() {
        assertTrue(CheckUtils.isMobileNumber("13812345678"));
        assertTrue(RegexUtils.isMobile("19912345678"));
        // Every example is 11 characters except the lengths tested below. A second digit of 2
        // fails where 3 and 9 pass.
        assertFalse(ValidateUtil.isMobileNumber("12812345678"));
        assertFalse(ValidateUtils.isMobileNo("1381234567"));
        assertFalse(CheckUtils.isMobileNumber("138123456789"));
        assertFalse(CheckUtils.isMobileNumber("1381234567a"));
    }

    @Test
    public void passwordIs8To16Characters() {
        // Boundary examples: 8 and 16 characters pass, while 7 and 17 fail. A space fails even at
        // a length that is allowed.
        assertTrue(CheckUtils.isValidPassword("abc12345"));
        assertTrue(CheckUtils.isValidPassword("abcdefgh12345678"));
        assertFalse(CheckUtils.isValidPassword("abc1234"));
        assertFalse(CheckUtils.isValidPassword("abcdefgh123456789"));
        assertFalse(CheckUtils.isValidPassword("abc 12345"));
    }

    @Test
    public void moneyHasAtMostTwoDecimals() {
        assertTrue(StringCheckUtils.isMoney("12"));
        // "0.5" passes while "01" fails, so a leading zero is accepted only directly before the
        // point.
        assertTrue(CheckUtils.isMoney("0.5"));
        assertTrue(CheckUtils.isMoney("100.25"));
        assertFalse(CheckUtils.isMoney("1.234"));
        assertFalse(CheckUtils.isMoney("-1"));
        assertFalse(CheckUtils.isMoney("01"));
        assertFalse(CheckUtils.isMoney("1."));
        assertFalse(CheckUtils.isMoney(""));
    }

    @Test
    public void idCardNeedsDateAndCheckDigit() {
        // The same 18-character number passes with its final X in either case. Changing that last
        // character to 1 fails, as does month 13 or a 17-character number.
        assertTrue(CheckUtil.isIdCard("11010519491231002X"));
        assertTrue(CheckUtil.isIdCard("11010519491231002x"));
        assertFalse(CheckUtil.isIdCard("110105194912310021"));
        assertFalse(CheckUtil.isIdCard("110105194913310020"));
        assertFalse(CheckUtil.isIdCard("11010519491231002"));
    }

    @Test
    public void permissionCallbackTellsGrantedFromDenied() {
        // A fully set-up activity gives PermissionUtil a real context and a shadow that records
        // permission requests.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String call = Manifest.permission.CALL_PHONE;
        String[] camera = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        assertEquals("has", outcome(activity, call, null));

        // With the permission denied and the rationale flag unset, the result is the don't-ask
        // callback. Setting the flag next turns the same state into turned-down.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(call);
        assertEquals("dontAsk:" + call, outcome(activity, call, null));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(call, true);
        assertEquals("turnedDown:" + call, outcome(activity, call, null));

        // a request result counts over the current state; only denied permissions are reported
        assertEquals("has", outcome(activity, call, new int[]{PackageManager.PERMISSION_GRANTED}));
        // READ_EXTERNAL_STORAGE never had its rationale flag set, so its denial lands in the
        // don't-ask callback.
        Recorder recorder = new Recorder();
        PermissionUtil.handlePermissionResult(activity, camera,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, recorder);
        assertEquals("dontAsk:" + Manifest.permission.READ_EXTERNAL_STORAGE, recorder.result);

        PermissionUtil.requestPermission(activity, camera, 7);
        // The request code passed in reaches the activity's permission request unchanged.
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    private static String outcome(Activity activity, String permission, int[] grantResults) {
        Recorder recorder = new Recorder();
        // null runs checkPermission against the current grant state. An array instead runs
        // onRequestPermissionResult on those results.
        if (grantResults == null) {
            PermissionUtil.checkPermission(activity, permission, recorder);
        } else {
            PermissionUtil.onRequestPermissionResult(activity, permission, grantResults, recorder);
        }
        return recorder.result;
    }

    /**
     * Only the last callback is kept. String.join gives "a,b" when two permissions are reported
     * together.
     */
    private static class Recorder implements PermissionUtil.PermissionCallback {
        String result;

        @Override
        public void onHasPermission() {
            result = "has";
        }

        @Override
        public void onUserHasAlreadyTurnedDown(String... permission) {
            result = "turnedDown:" + String.join(",", permission);
        }

        @Override
        public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
            result = "dontAsk:" + String.join(",", permission);
        }
    }
}
