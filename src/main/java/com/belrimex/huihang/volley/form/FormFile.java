/*
 * Holds a MIME type, a value and a name for one uploaded file.
 */
package com.belrimex.huihang.volley.form;

/**
 * 上传文件类
 **/

public class FormFile {

    private String mMime;

    private String mValue;

    private String mName;
}
