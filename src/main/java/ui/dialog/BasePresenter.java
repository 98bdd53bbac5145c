package ui.dialog;

/**
 * 用于M-V交互
 */
public class BasePresenter<VIEW> {
}
