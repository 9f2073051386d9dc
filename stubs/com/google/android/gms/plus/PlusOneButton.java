// Stand-in for the Google+ "+1" button (a sign-in service, not rebuilt): the app only declares a
// field of this type.
package com.google.android.gms.plus;

/**
 * This is not a view here, unlike the Play services class.
 */
public class PlusOneButton {
}
