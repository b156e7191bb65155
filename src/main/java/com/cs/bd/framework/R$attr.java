/*
 * Ids of custom XML attributes for the framework's views. Each value also appears, in the same
 * order, in the int arrays of R$styleable. obtainStyledAttributes returns its values indexed by
 * that array order, not by these ids.
 */
package com.cs.bd.framework;

public final class R$attr {
   public static final int gradient_bold = 2130903541;
   public static final int gradient_end_color = 2130903542;
   public static final int gradient_start_color = 2130903543;
   public static final int round_attach_drawable = 2130904082;
   public static final int round_corner = 2130904083;
   public static final int round_radius = 2130904084;
   public static final int round_type = 2130904085;
   public static final int yc_bottomShow = 2130904398;
   public static final int yc_cornerRadius = 2130904399;
   public static final int yc_dx = 2130904400;
   public static final int yc_dy = 2130904401;
   public static final int yc_leftShow = 2130904402;
   public static final int yc_rightShow = 2130904403;
   public static final int yc_shadowColor = 2130904404;
   public static final int yc_shadowLimit = 2130904405;
   public static final int yc_topShow = 2130904406;
}
