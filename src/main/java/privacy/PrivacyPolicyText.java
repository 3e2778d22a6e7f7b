/*
 * Holds Chinese privacy-policy text as templates that contain &appName and &space markers, along
 * with a few static display settings for showing that text. Each public method first looks up the
 * app name. It uses the application's string resources when MyApplication has a context, and
 * otherwise a hard-coded default. It then substitutes both markers and returns the result. The
 * templates are mutable static fields, so a caller can replace one before filling it. The name is
 * never cached, so every call looks it up again.
 */
package privacy;

import com.tortator.initiation.MyApplication;
import com.lanrivel.pub.util.java.Logger;
import com.tortator.initiation.R;

/**
 * Everything here is static, so these values are shared by all callers in the process and there
 * are no instances to create.
 */
public class PrivacyPolicyText {

    /**
     * A compile-time constant of 50; unlike the fields below, it cannot be reassigned at run time.
     */
    public static final long timeoutMillis = 50;
    /**
     * These display settings are mutable and process-wide, so a change made by one screen is seen
     * by every later reader; fontStyle starts at 0 because it is never assigned.
     */
    public static int fontSize=16;
    public static String fontPath="font/segoeui.ttf";
    public static int fontStyle;

    /**
     * The first of two policy templates; its opening paragraph matches privacyPolicy's, but no
     * getter fills this one, so callers must pass it through fillPlaceholders themselves.
     */
    public static String policySectionsOne="&space&space&appName非常重视用户的个人信息和隐私保护。您在使用产品及/服务时候，可能会收集和使用您的相关信息。希望通过本文向您说明，在使用产品及服务时，如何收集、使用、分享、保存和管理这些信息。&space&space&appName会不时更新本隐私权政策，您可以在软件中随时查看协议内容，您在同意该协议之时，即视为您已经同意本隐私权政策全部内容。\n" +
                        "\n" +
                        "1.可能会收集到的信息\n" +
                        "\n" +
                        "&space 1.1：如果该软件有登录、注册功能时候，我们会收集您自己输入的信息，并合理保存不会分享给其他人。\n" +
                        "&space 1.2：您在使用&appName平台提供的搜索服务时输入的关键字信息；\n" +
                        "&space 1.3：&appName您在同意设备相关权限申请后，我们可能会收集一些您的设备信息，比如设备名称、设备型号、硬件序列号、系统程序版本、内存空间等。\n" +
                        "\n" +
                        "3.信息共享、披露、转让\n" +
                        "\n" +
                        "&appName将严格遵守相关法律法规，对您的个人信息予以保密，除以下情况外，我们不会向其他人共享、披露或转让您的个人信息：\n" +
                        "&space 3.1：事先获得您明确的同意或授权；\n" +
                        "&space 3.2：根据适用的法律法规规定，或基于司法或行政主管部门的强制性要求进行提供；\n" +
                        "&space 3.3：在法律法规允许的范围内，为维护您或其他用户或其他个人的生命、财产等合法权益或是社会公共利益而必要提供；\n" +
                        "&space 3.4：应您的监护人的合法要求而提供您的信息；\n" ;

    /**
     * The second template; like the first, it is returned raw unless passed through
     * fillPlaceholders.
     */
    public static String policySectionsTwo="1.可能会用到的信息\n" +
                                            "\n" +
                                            "&space 2.1：&appName会对产品及/或服务使用情况进行统计，并可能会与第三方平台共享统计信息，以展示产品及/或服务的整体使用趋势。但这些统计信息不会包含您的任何身份识别信息\n" +
                                            "&space 2.2：当要将您的个人信息用于本政策未载明的其他用途时，或将基于特定目的收集而来的信息用于其他目的时，会主动事先征求您的明示同意。\n" +
                                            "&space 2.3：请您注意，您在同意授权使用后，对于您在使用产品及/或服务时所提供的个人信息我们将持续授权使用\n" +
                                            "\n" +
                                            "2.信息存储\n" +
                                            "\n" +
                                            "&space&space&appName收集的有关您的信息和资料将保存在&appName及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或&appName收集信息和资料所在地的境外并在境外被访问、存储和展示。\n" +
                                            "\n" +
                                            "3.信息修改\n" +
                                            "\n" +
                                            "&space&appName 除法律法规另有规定之外，您有权行使数据访问权。当您发现我们处理关于您的个人信息有错误或者您有其他修改补充要求时候，您也有权要求或自行予以更正。\n" +
                                            "\n" +
                                            "4.信息删除\n" +
                                            "\n" +
                                            "&space 在以下情形中，您可以提出删除个人信息的要求：\n" +
                                            "&space 6.1：如果处理个人信息违反相关法律法规；\n" +
                                            "&space 6.2：如果收集、使用个人信息，却未征得您的同意；\n" +
                                            "&space 6.3：如果处理个人信息违反了与您的约定；\n" +
                                            "&space 6.4：如果不再为您提供产品及/或服务。\n" ;


    /**
     * The full policy template read by getPrivacyPolicy; the leading "&space&space&appName"
     * becomes two full-width spaces followed by the resolved name, indenting the first paragraph.
     */
    public static  String privacyPolicy="&space&space&appName非常重视用户的个人信息和隐私保护。您在使用产品及/服务时候，可能会收集和使用您的相关信息。希望通过本文向您说明，在使用产品及服务时，如何收集、使用、分享、保存和管理这些信息。&space&space&appName会不时更新本隐私权政策，您可以在软件中随时查看协议内容，您在同意该协议之时，即视为您已经同意本隐私权政策全部内容。\n" +
            "\n" +
            "1.如何收集您的个人信息\n" +
            "\n" +
            "&space 1.1：如果该软件有登录、注册功能时候，我们会收集您自己输入的信息，并合理保存不会分享给其他人。\n" +
            "&space 1.2：您在使用&appName平台提供的搜索服务时输入的关键字信息；\n" +
            "&space 1.3：&appName您在同意设备相关权限申请后，我们可能会收集一些您的设备信息，比如设备名称、设备型号、硬件序列号、系统程序版本、内存空间等。\n" +
            "\n" +
            "2.如何使用您的信息\n" +
            "\n" +
            "&space 2.1：&appName会对产品及/或服务使用情况进行统计，并可能会与第三方平台共享统计信息，以展示产品及/或服务的整体使用趋势。但这些统计信息不会包含您的任何身份识别信息\n" +
            "&space 2.2：当要将您的个人信息用于本政策未载明的其他用途时，或将基于特定目的收集而来的信息用于其他目的时，会主动事先征求您的明示同意。\n" +
            "&space 2.3：请您注意，您在同意授权使用后，对于您在使用产品及/或服务时所提供的个人信息我们将持续授权使用\n" +
            "\n" +
            "3.信息共享、披露、转让\n" +
            "\n" +
            "&appName将严格遵守相关法律法规，对您的个人信息予以保密，除以下情况外，我们不会向其他人共享、披露或转让您的个人信息：\n" +
            "&space 3.1：事先获得您明确的同意或授权；\n" +
            "&space 3.2：根据适用的法律法规规定，或基于司法或行政主管部门的强制性要求进行提供；\n" +
            "&space 3.3：在法律法规允许的范围内，为维护您或其他用户或其他个人的生命、财产等合法权益或是社会公共利益而必要提供；\n" +
            "&space 3.4：应您的监护人的合法要求而提供您的信息；\n" +
            "\n" +
            "4.信息存储\n" +
            "\n" +
            "&space&space&appName收集的有关您的信息和资料将保存在&appName及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或&appName收集信息和资料所在地的境外并在境外被访问、存储和展示。\n" +
            "\n" +
            "5.信息修改\n" +
            "\n" +
            "&space&appName 除法律法规另有规定之外，您有权行使数据访问权。当您发现我们处理关于您的个人信息有错误或者您有其他修改补充要求时候，您也有权要求或自行予以更正。\n" +
            "\n" +
            "6.信息删除\n" +
            "\n" +
            "&space 在以下情形中，您可以提出删除个人信息的要求：\n" +
            "&space 6.1：如果处理个人信息违反相关法律法规；\n" +
            "&space 6.2：如果收集、使用个人信息，却未征得您的同意；\n" +
            "&space 6.3：如果处理个人信息违反了与您的约定；\n" +
            "&space 6.4：如果不再为您提供产品及/或服务。\n" ;

    // Replaces the &appName and &space placeholders in the given text.
    public static String fillPlaceholders(String text) {
        // This default is used whenever no application context exists yet, so text can still be
        // built in that case.
        String appName="少儿英语启蒙";
        // The context is checked for null before resources are read, so the default name is used
        // instead of dereferencing null.
        if (MyApplication.getAppContext()!=null){
            appName=MyApplication.getAppContext().getResources().getString(R.string.app_name);
        }
        // The markers hold no regex metacharacters, so replaceAll matches them literally. &appName
        // is replaced first, so "&space" inside a resolved name would also become a space. A null
        // text throws NullPointerException here.
        return text.replaceAll("&appName", appName).replaceAll("&space","　");
    }

    /**
     * Resolves the name the same way fillPlaceholders does and returns the same result as
     * fillPlaceholders(privacyPolicy); the only difference is the log line.
     */
    public static String getPrivacyPolicy() {
        String appName="少儿英语启蒙";
        if (MyApplication.getAppContext()!=null){
            appName=MyApplication.getAppContext().getResources().getString(R.string.app_name);
        }
        // Logs the template before substitution, so the markers appear in the log rather than the
        // name.
        Logger.log("getPrivacyPolicy****2"+privacyPolicy);
        return  privacyPolicy.replaceAll("&appName", appName).replaceAll("&space","　");
    }

    public static String getPolicyReminder() {
        String appName="少儿英语启蒙";
        if (MyApplication.getAppContext()!=null){
            appName=MyApplication.getAppContext().getResources().getString(R.string.app_name);
        }

        // The consent reminder is built locally on each call, so unlike the templates it cannot be
        // replaced from outside.
        String text= "&space&space我们依据最新的法律法规，向您说明&appName软件的《用户协议和隐私政策》，特向您推送本提示。请您阅读并充分理解相关条款。&appName如果未经过您同意不会使用您的个人信息用于您未授权的其他途径或目的，根据相关规定需要请您阅读后点击下方按钮同意即可继续使用本软件。\n";
        // Same substitution order as fillPlaceholders: the leading "&space&space" becomes two
        // full-width spaces.
        return text.replaceAll("&appName", appName).replaceAll("&space","　");
    }

}
