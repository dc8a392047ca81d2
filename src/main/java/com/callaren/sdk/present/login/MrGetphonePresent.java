/*
 * Fetches an encrypted phone number from a server and uses it to start a phone login on the given
 * MrLoginPresent. The request is fixed at construction and wrapped in a RawResponseModel; getPhone
 * runs it, and the model reports back to onModelSuccess. When the response code is 200000,
 * mobileName is decrypted by a DES utility class loaded by name through reflection, keyed with an
 * app key from MetadataHelper. The plain number is then passed to freeLogin with an empty code.
 * Results appear only as toasts.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseTradeInfo;
import com.callaren.sdk.model.login.RawResponseModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MrGetphonePresent  implements MrBasePresent {
   private RawResponseModel mrGetPhoneModel;
    private Context context;
    private MrLoginPresent mrLoginPresent;
    public MrGetphonePresent(Context context,MrLoginPresent mrLoginPresent, RequestData requestData) {
        this.context=context;
        this.mrGetPhoneModel = new RawResponseModel(this, requestData);
        this.mrLoginPresent=mrLoginPresent;
    }


    /**
     * Each call reruns the same model built in the constructor, with the same request.
     */
    public void getPhone() {
        if (mrGetPhoneModel != null) {
            mrGetPhoneModel.executeTask();
        }
    }

    @Override
    public void attachView(MrBaseView mrBaseView) {

    }

    @Override
    public void detachView(MrBaseView mrBaseView) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskToken) {

    }

    /**
     * Model failures produce no toast, and the login presenter is not called.
     */
    @Override
    public void onModelFail(MrError mrError) {

    }



    @Override
    public void onModelSuccess(ResponseData responseData) {
        ResponseTradeInfo responseTradeInfo= (ResponseTradeInfo) responseData;
        if (responseTradeInfo.getCode()==200000) {

            String mobileName = responseTradeInfo.getMobileName();
            String phone = null;
            // The DES class is looked up by name, so this compiles without it. If the class is
            // absent, or its decryptDES method cannot be found, created or invoked, the exception
            // is printed and phone stays null.
            Class<?> desClass = null;
            try {
                desClass = Class.forName("com.chuanglan.shanyan_sdk.utils.DES");
                Method decryptDES = desClass.getMethod("decryptDES", String.class, String.class );
                phone = (String) decryptDES.invoke(desClass.newInstance(), mobileName,MetadataHelper.getShanYanAppKey(context));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Every caught exception path ends here with phone still null and shows the failure
            // toast instead of logging in.
            if (phone == null) {
                ToastUtil.showRawMsg(context,"获取手机号失败");
                return;
            }

            ToastUtil.showRawMsg(context,phone+" 开始星河登录");

            // The login then runs in MrLoginPresent as task 3, and any view attached there sees
            // loading and the result.
            mrLoginPresent.freeLogin(phone,"");

        }else {
            // For any other code, the raw server response becomes the toast text.
            ToastUtil.showRawMsg(context,responseTradeInfo.getRawResponse());

        }
    }
}
