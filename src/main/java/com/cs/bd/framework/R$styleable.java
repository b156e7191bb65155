package com.cs.bd.framework;

/**
 * Attribute arrays for obtainStyledAttributes, each with index constants into it. An index
 * constant is valid only while its array keeps this exact element order.
 */
public final class R$styleable {
   /**
    * 0 picks GradientTextView[0] = 2130903541, which equals R$attr.gradient_bold.
    */
   public static final int GradientTextView_gradient_bold = 0;
   public static final int GradientTextView_gradient_end_color = 1;
   /**
    * <p><b>Attributes:</b>
    * <ul>
    * <li>{@link com.cs.bd.framework.R.attr#gradient_bold}</li>
    * <li>{@link com.cs.bd.framework.R.attr#gradient_end_color}</li>
    * <li>{@link com.cs.bd.framework.R.attr#gradient_start_color}</li>
    * </ul>
    */
   public static final int[] GradientTextView;
   /**
    * <p>This symbol is the offset where the {@link R.attr#gradient_start_color}
    * attribute's value can be found in the {@link #GradientTextView} array.
    * @attr name com.cs.bd.framework:gradient_start_color
    */
   public static final int GradientTextView_gradient_start_color = 2;
   /**
    * <p><b>Attributes:</b>
    * <ul>
    * <li>{@link com.cs.bd.framework.R.attr#round_attach_drawable}</li>
    * <li>{@link com.cs.bd.framework.R.attr#round_corner}</li>
    * <li>{@link com.cs.bd.framework.R.attr#round_radius}</li>
    * <li>{@link com.cs.bd.framework.R.attr#round_type}</li>
    * </ul>
    */
   public static final int[] RoundImageView;
   /**
    * Indices 0 to 3 follow RoundImageView's order: attach_drawable, corner, radius, type.
    */
   public static final int RoundImageView_round_attach_drawable = 0;
   public static final int RoundImageView_round_corner = 1;
   public static final int RoundImageView_round_radius = 2;
   public static final int RoundImageView_round_type = 3;
   /**
    * Indices 0 to 8 follow ShadowLayout's order in the static block.
    */
   public static final int ShadowLayout_yc_bottomShow = 0;
   /**
    * <p>This symbol is the offset where the {@link R.attr#yc_cornerRadius}
    * attribute's value can be found in the {@link #ShadowLayout} array.
    * @attr name com.cs.bd.framework:yc_cornerRadius
    */
   public static final int ShadowLayout_yc_cornerRadius = 1;
   /**
    * <p>This symbol is the offset where the {@link R.attr#yc_dx}
    * attribute's value can be found in the {@link #ShadowLayout} array.
    * @attr name com.cs.bd.framework:yc_dx
    */
   public static final int ShadowLayout_yc_dx = 2;
   /**
    * @attr name com.cs.bd.framework:yc_dy
    */
   public static final int ShadowLayout_yc_dy = 3;
   public static final int ShadowLayout_yc_leftShow = 4;
   public static final int ShadowLayout_yc_rightShow = 5;
   /**
    * @attr name com.cs.bd.framework:yc_shadowColor
    */
   public static final int ShadowLayout_yc_shadowColor = 6;
   /**
    * @attr name com.cs.bd.framework:yc_shadowLimit
    */
   public static final int ShadowLayout_yc_shadowLimit = 7;
   public static final int ShadowLayout_yc_topShow = 8;
   /**
    * <p><b>Attributes:</b>
    * <ul>
    * <li>{@link com.cs.bd.framework.R.attr#yc_bottomShow}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_cornerRadius}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_dx}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_dy}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_leftShow}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_rightShow}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_shadowColor}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_shadowLimit}</li>
    * <li>{@link com.cs.bd.framework.R.attr#yc_topShow}</li>
    * </ul>
    */
   public static final int[] ShadowLayout;

   static {
      // These literals repeat the R$attr values. If either side changes alone, TypedArray reads
      // return the wrong attribute.
      int[] attrs = new int[]{2130903541, 2130903542, 2130903543};
      GradientTextView = attrs;
      attrs = new int[]{2130904082, 2130904083, 2130904084, 2130904085};
      RoundImageView = attrs;
      // The nine IDs sit at positions 0 to 8. For example, ShadowLayout_yc_dx = 2 selects
      // 2130904400, which is R$attr.yc_dx.
      attrs = new int[]{2130904398, 2130904399, 2130904400, 2130904401, 2130904402, 2130904403, 2130904404, 2130904405, 2130904406};
      ShadowLayout = attrs;
   }
}
