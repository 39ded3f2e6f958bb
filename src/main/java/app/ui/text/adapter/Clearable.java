package app.ui.text.adapter;

/**执行清空操作的接口
 *
 */
public interface Clearable {
    /**清空对象操作
     *
     */
    public void clear();
}
