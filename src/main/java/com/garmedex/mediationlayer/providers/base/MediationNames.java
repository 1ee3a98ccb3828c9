/*
 * Assigns a fixed int id to each ad network and converts an id into either its main adapter class
 * name or a display name. getMediationNames lists the thirteen active ids; the deprecated ids are
 * left out of it. Both converters use a switch and fall back to a default string for ids they do
 * not handle, so callers get a non-null result for any int. The class-name converter reads the
 * MAIN_ constants from ClazzesMediation, which ties the two classes together.
 */
package com.garmedex.mediationlayer.providers.base;

import androidx.annotation.NonNull;

public final class MediationNames {
    public static final int MEDIATION_GARMEDEX = 1001;
    public static final int MEDIATION_ADMOB = 1002;
    public static final int MEDIATION_ADCOLONY = 1003;
    public static final int MEDIATION_UNITYADS = 1004;
    public static final int MEDIATION_VUNGLE = 1005;
    /**
     * Private as well as deprecated, so no code outside this class can use the id, and it appears
     * in neither converter nor the active list.
     */
    @Deprecated
    private static final int MEDIATION_KIIP = 1006;
    public static final int MEDIATION_CHARTBOOST = 1007;
    public static final int MEDIATION_APPLOVIN = 1008;
    public static final int MEDIATION_FACEBOOK = 1009;
    public static final int MEDIATION_CUSTOMCAMPAIGN = 1011;
    public static final int MEDIATION_INMOBI = 1012;
    public static final int MEDIATION_STARTAPP = 1013;
    public static final int MEDIATION_IRONSOURCE = 1017;
    public static final int MEDIATION_AMAZONADS = 1018;

    /**
     * The deprecated ids keep their numbers reserved. Both converters treat them like unknown ids
     * and return their default strings.
     */
    @Deprecated
    public static final int MEDIATION_MOPUB = 1016;
    @Deprecated
    public static final int MEDIATION_HYPRMX = 1015;
    @Deprecated
    public static final int MEDIATION_MOBVISTA = 1014;
    @Deprecated
    public static final int MEDIATION_CROSSPROMO = 1010;

    /**
     * Private constructor: the class only holds static ids and helpers and is never instantiated.
     */
    private MediationNames(){}

    /**
     * Builds a new array on each call with the thirteen active ids, so callers may change it
     * freely. Deprecated ids 1006, 1010, 1014, 1015 and 1016 are excluded.
     */
    public  static int[] getMediationNames(){
        return new int[]{
                MEDIATION_GARMEDEX,
                MEDIATION_ADMOB,
                MEDIATION_ADCOLONY,
                MEDIATION_UNITYADS,
                MEDIATION_VUNGLE,
                MEDIATION_CHARTBOOST,
                MEDIATION_APPLOVIN,
                MEDIATION_FACEBOOK,
                MEDIATION_CUSTOMCAMPAIGN,
                MEDIATION_INMOBI,
                MEDIATION_STARTAPP,
                MEDIATION_IRONSOURCE,
                MEDIATION_AMAZONADS,
        };
    }

    /**
     * Maps an id to the main adapter class name from ClazzesMediation. MEDIATION_INMOBI and
     * MEDIATION_STARTAPP are in getMediationNames but have no case here, so like deprecated and
     * unknown ids they fall to the default and get "".
     */
    @NonNull
    public static String convertMediationIntToClassMain(int mediation){
        String classMediation;
        switch (mediation){

            case MEDIATION_GARMEDEX:
                classMediation = ClazzesMediation.MAIN_GARMEDEX;
                break;
            case MEDIATION_ADMOB:
                classMediation = ClazzesMediation.MAIN_ADMOB;
                break;
            case MEDIATION_ADCOLONY:
                 classMediation = ClazzesMediation.MAIN_ADCOLONY;
                break;
            case MEDIATION_UNITYADS:
                 classMediation = ClazzesMediation.MAIN_UNITYADS;
                break;
            case MEDIATION_IRONSOURCE:
                classMediation = ClazzesMediation.MAIN_IRONSOURCE;
                break;
            case MEDIATION_VUNGLE:
                classMediation = ClazzesMediation.MAIN_VUNGLE;
                break;
            case MEDIATION_CHARTBOOST:
                classMediation = ClazzesMediation.MAIN_CHARTBOOST;
                break;
            case MEDIATION_APPLOVIN:
                classMediation = ClazzesMediation.MAIN_APPLOVIN;
                break;
            case MEDIATION_FACEBOOK:
                classMediation = ClazzesMediation.MAIN_FACEBOOK;
                break;

            // Custom campaigns share the main class of MEDIATION_GARMEDEX, so both ids resolve to
            // the same adapter.
            case MEDIATION_CUSTOMCAMPAIGN:
                classMediation = ClazzesMediation.MAIN_GARMEDEX;
                break;
            case MEDIATION_AMAZONADS:
                classMediation = ClazzesMediation.MAIN_AMAZONADS;
                break;
            default:
                classMediation = "";
                break;
        }

        return classMediation;
    }

    @NonNull
    public static String convertMediationIntToStringName(int mediation){
        String classMediation;
        switch (mediation){
            case MEDIATION_GARMEDEX:
                classMediation = "Garmedex";
                break;
            case MEDIATION_ADMOB:
                classMediation = "Admob";
                break;
            case MEDIATION_ADCOLONY:
                classMediation = "AdColony";
                break;
            case MEDIATION_UNITYADS:
                classMediation = "UnityAds";
                break;
            case MEDIATION_IRONSOURCE:
                classMediation = "Ironsource";
                break;
            case MEDIATION_VUNGLE:
                classMediation = "Vungle";
                break;
            case MEDIATION_CHARTBOOST:
                classMediation = "Chartboost";
                break;
            case MEDIATION_APPLOVIN:
                classMediation = "Applovin";
                break;
            case MEDIATION_FACEBOOK:
                classMediation = "Facebook";
                break;

            // Here custom campaigns get their own label, even though
            // convertMediationIntToClassMain gives them the same class as MEDIATION_GARMEDEX.
            case MEDIATION_CUSTOMCAMPAIGN:
                classMediation = "Custom Campaign";
                break;
            case MEDIATION_INMOBI:
                classMediation = "Inmobi";
                break;
            case MEDIATION_STARTAPP:
                classMediation = "StartApp";
                break;
            case MEDIATION_AMAZONADS:
                classMediation = "AmazonAds";
                break;
                default:
                    classMediation = "Not supported";
                break;
        }

        return classMediation;
    }
}
