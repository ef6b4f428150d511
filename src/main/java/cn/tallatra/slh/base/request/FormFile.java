/*
 * Pairs a file to upload with the form field name it is sent under; only these two values are kept
 * and read back.
 */
package cn.tallatra.slh.base.request;

import java.io.File;

/**
 * 上传的文件(文件名, 文件, 表单字段名, 内容类型)
 */
public class FormFile {

	private File file;
	private String parameterName;

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.file = file;
		this.parameterName = parameterName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}
}
