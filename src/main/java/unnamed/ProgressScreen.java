package unnamed;

/**
 * Man hinh co tien trinh tai co the an hoac huy
 */
public interface ProgressScreen {
    void hideProgress();

    void cancelTask();
}
