/*
 * Holds sixteen raw resource IDs under type byte 0x05, ordered by name as text, not by number. So
 * xhr10 through xhr15 take 0x0002 to 0x0007, ahead of xhr2 at 0x0008, and xhr0 + n matches xhrn
 * only for n of 0 or 1.
 */
package com.galvalio.android;

public final class R$raw {
    public static final int xhr0 = 0x7f050000;
    public static final int xhr1 = 0x7f050001;
    public static final int xhr10 = 0x7f050002;
    public static final int xhr11 = 0x7f050003;
    public static final int xhr12 = 0x7f050004;
    public static final int xhr13 = 0x7f050005;
    public static final int xhr14 = 0x7f050006;
    public static final int xhr15 = 0x7f050007;
    public static final int xhr2 = 0x7f050008;
    public static final int xhr3 = 0x7f050009;
    public static final int xhr4 = 0x7f05000a;
    public static final int xhr5 = 0x7f05000b;
    public static final int xhr6 = 0x7f05000c;
    public static final int xhr7 = 0x7f05000d;
    public static final int xhr8 = 0x7f05000e;
    public static final int xhr9 = 0x7f05000f;
}
