package unnamed;

public interface ResultListener {
	void onResult(SelectionEvent event);
}
