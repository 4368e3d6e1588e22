package vn.cybevel.common.async;

/**
 * An exception from inBackground is returned as the result instead of propagating. On the UI
 * thread onPost always runs, then exactly one of onSuccess or onError.
 */
public abstract class BaseServiceAsyncTask extends
		BaseAsyncTask<Object, Object, Exception> {

	@Override
	protected void onPreExecute() {
		// The flow's onBefore, run by super, comes before onPre.
		super.onPreExecute();
		onPre();
	}

	@Override
	protected Exception doInBackground(Object... params) {
		try {
			inBackground(params);
		} catch (Exception e) {
			return e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Exception result) {
		// The flow's onAfter, run by super, comes before onPost and the success or error callback.
		super.onPostExecute(result);
		onPost();
		if (result == null) {
			onSuccess();
		} else {
			onError(result);
		}
	}

	/**
	 * Vào đầu tiên trước khi thực hiện logic xử lý
	 */
	protected void onPre() {

	};

	/**
	 * Báo kết thúc quá trình xử lý logic
	 */
	protected void onPost() {

	};

	/**
	 * Viết các lệnh logic vào đây (UrlConnetion, http ....)
	 * 
	 * @param params
	 * @throws Exception
	 *             Nếu có lỗi xảy ra ném vào đây
	 */
	protected abstract void inBackground(Object... params) throws Exception;

	/**
	 * Nếu không có lỗi gọi vào hàm này
	 */
	protected void onSuccess() {
	};

	/**
	 * Gặp lỗi xử lý ở đây.
	 */
	protected void onError(Exception e) {
	};
}
