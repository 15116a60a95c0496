package unnamed;

public interface FileUploadListener {
	public void onSuccess(String fileName);

	public void onFailure();
}
