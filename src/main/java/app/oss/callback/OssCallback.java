package app.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

/**
 * 实现这个接口回调请求结果。
 */

public interface OssCallback<T1 extends OSSRequest, T2 extends OSSResult> {

    /**
     * 成功时回调，请求内容会被传回来。
     *
     * @param request 请求参数
     * @param result  结果
     */
    void onSuccess(T1 request, T2 result);

    /**
     * 请求失败时回调。
     * 请求内容会被回调出来。
     *
     * @param request       请求参数
     * @param clientExcepion 客户端发生的异常
     * @param serviceException 服务端抛出的异常
     */
    void onFailure(T1 request, ClientException clientExcepion,
                   ServiceException serviceException);

}
