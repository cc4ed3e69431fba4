/*
 * Pairs a status code with a message text, both held as strings. The constructor sets both, and
 * the setters let a caller change either afterwards.
 */
package extracting.provider.model;

/**
 * 接口返回结果
 */
public class ResultMessage {
	/* 状态码 */
	private String code;
	/* 提示信息 */
	private String message;

	public ResultMessage(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
