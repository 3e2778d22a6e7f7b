/* Stand-in for the Aliyun OSS Android SDK (cloud storage, not served by a registry): only the members app.oss calls. */
package com.alibaba.sdk.android.oss.model;

public class OSSResult {
}
