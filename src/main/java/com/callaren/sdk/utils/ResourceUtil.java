/*
 * Looks up resource ids by name in the host app's package at run time, reads raw XML attributes,
 * and inflates layouts or finds views by name. getIdentifier returns 0 for an unknown name and
 * this class passes that 0 on, so failures show up later where the id is used. attrIndexMap and
 * getAttrIdentifiers form a pair: each map value is a position in the array that
 * getAttrIdentifiers builds.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ResourceUtil {

    /**
     * Values must match positions in the array from getAttrIdentifiers: "imagevisibility" maps to
     * 7 because that array holds the imagevisibility attribute at index 7. Positions 4, 6 and 8
     * have no entry here; buttonvisibility sits at both 5 and 8 and maps to 5. Reordering either
     * side without the other breaks the lookup.
     */
    private static Map<String, Integer> attrIndexMap = new HashMap<>();
    static {
        attrIndexMap.put("image", 0);
        attrIndexMap.put("inputType", 1);
        attrIndexMap.put("hint", 2);
        attrIndexMap.put("warning", 3);
        attrIndexMap.put("imagevisibility", 7);
        attrIndexMap.put("buttonvisibility", 5);
        attrIndexMap.put("backvisibility", 9);
        attrIndexMap.put("closevisibility", 10);
        attrIndexMap.put("pay_icon", 11);
        attrIndexMap.put("pay_icon_desc", 12);
        attrIndexMap.put("title_logo_layout", 13);
    }

    /**
     * Returns -1 for a name with no entry, for example "titlecontent", even though
     * getAttrIdentifiers resolves that attribute.
     */
    public static int getAttrIndex(String attr) {
        if (attrIndexMap.containsKey(attr)) {
            return attrIndexMap.get(attr);
        }
        return -1;
    }

    /**
     * getResId takes name then type, while getId takes type then name; both resolve in the
     * context's own package, and swapping the arguments of either yields 0 without any error.
     */
    private static int getResId(Context context, String name, String type) {
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        return resources.getIdentifier(name, type, pkgName);
    }
    private static int getId(Context context, String type, String name) {
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();
        return resources.getIdentifier(name, type, pkgName);
    }

    public static int getDrawableIdentifer(Context context, String tag) {
        return getResId(context, tag, "drawable");
    }

    public static int getStringIdentifer(Context context, String strAttr) {
        return getResId(context, strAttr, "string");
    }

    public static int getIdIdentifier(Context context, String strAttr) {
        return getResId(context, strAttr, "id");
    }

    public static int getColorIdentifier(Context context, String tag) {
        return getId(context, "color", tag);
    }

    public static int getLayoutIdentifier(Context context, String strAttr) {
        return getResId(context, strAttr, "layout");
    }

    public static int getDimenIdentifier(Context context, String strAttr) {
        return getResId(context, strAttr, "dimen");
    }


    public static int[] getAttrIdentifiers(Context context) {
        String pkgName = context.getPackageName();
        // Each entry is written as package:name, so getIdentifier takes the package from the name
        // and the attr type from the argument; a missing attribute leaves 0 in its slot without
        // shifting the others.
        int[] indexes = new int[]{getAttrIdentifier(context, pkgName + ":image"),
                getAttrIdentifier(context, pkgName + ":inputType"),
                getAttrIdentifier(context, pkgName + ":hint"),
                getAttrIdentifier(context, pkgName + ":warning"),
                getAttrIdentifier(context, pkgName + ":titlecontent"),
                getAttrIdentifier(context, pkgName + ":buttonvisibility"),
                getAttrIdentifier(context, pkgName + ":hideviewvisibility"),
                getAttrIdentifier(context, pkgName + ":imagevisibility"),
                getAttrIdentifier(context, pkgName + ":buttonvisibility"),
                getAttrIdentifier(context, pkgName + ":backvisibility"),
                getAttrIdentifier(context, pkgName + ":closevisibility"),
                getAttrIdentifier(context, pkgName + ":pay_icon"),
                getAttrIdentifier(context, pkgName + ":pay_icon_desc"),
                getAttrIdentifier(context, pkgName + ":title_logo_layout")};
        return indexes;
    }

    public static int getAttrIdentifier(Context context,String attrName) {
        return getResId(context,attrName,"attr");
    }

    public static int getStyleIdentifier(Context context,String styleName){
        return getResId(context, styleName, "style");
    }

    @SuppressWarnings("unchecked")
    public static <T> T getTypedAttribute(Context context, AttributeSet attrs, String key, Class<T> type, T defaultValue) {
        int count = attrs.getAttributeCount();
        for (int i=0;i<count;i++){
            String attrName = attrs.getAttributeName(i);
            // Matches on the bare attribute name, ignoring namespace, and stops at the first
            // match; with no match, defaultValue is returned.
            if(attrName.equals(key)){
                String strValue = attrs.getAttributeValue(i);
                if(type.equals(String.class)){
                    // Compiled XML gives a resource reference as "@" plus the decimal id, e.g.
                    // "@12345", which becomes 12345 and is resolved to its string; a literal
                    // string is returned as written.
                    if(strValue.startsWith("@")){
                        strValue = strValue.replace("@","");
                        int strId = Integer.valueOf(strValue);
                        String strValueReal = context.getResources().getString(strId);
                        defaultValue = (T)strValueReal;
                    }else{
                        defaultValue = (T)strValue;
                    }
                }else if(type.equals(Boolean.class)){
                    // Only "true", in any letter case, gives true; any other text gives false.
                    defaultValue = (T)Boolean.valueOf(strValue);
                }else if(type.equals(Drawable.class)){
                    // Drawable and View values must be references; a literal value makes
                    // Integer.valueOf throw NumberFormatException out of this method. Types other
                    // than the four handled leave defaultValue unchanged.
                    strValue = strValue.replace("@","");
                    int drawableId = Integer.valueOf(strValue);
                    defaultValue = (T)context.getResources().getDrawable(drawableId);
                }else if(type.equals(View.class)){
                    strValue = strValue.replace("@","");
                    int layoutId = Integer.valueOf(strValue);
                    // Inflating with a null parent means the root layout parameters from the XML
                    // are not applied.
                    View inflatedView = LayoutInflater.from(context).inflate(layoutId,null);
                    defaultValue =(T) inflatedView;
                }
                break;
            }
        }
        return defaultValue;
    }

    public static int getIdRes(Context ctx, String idName) {
        return getId(ctx, "id", idName);
    }

    public static int getStringRes(Context context, String idName) {
        return getId(context, "string", idName);
    }

    public static int getLayoutRes(Context ctx, String idName) {
        return getId(ctx, "layout", idName);
    }

    public static <T extends View> T inflateLayout(Context context, int idRes) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast is unchecked; a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) layoutInflater.inflate(idRes, null);
    }

    public static <T extends View> T inflateLayoutByName(Context ctx, String name) {
        int idRes = getLayoutRes(ctx, name);
        return inflateLayout(ctx, idRes);
    }

    public static <T extends View> T findViewByName(View view, String name) {
        Context ctx = view.getContext();
        int id = getIdRes(ctx, name);
        return view.findViewById(id);
    }

    public static String getStringValue(Context ctx, String tag) {
        int stringResId = getStringRes(ctx, tag);
        // An unknown name gives id 0, and getString then throws Resources.NotFoundException.
        return ctx.getResources().getString(stringResId);
    }

    public static int getMipmapIdentifier(Context context, String tag) {
        return getResId(context, tag, "mipmap");
    }
}
