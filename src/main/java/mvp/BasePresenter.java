package mvp;

/** Presenter 基类型。 */
public interface BasePresenter {
}
