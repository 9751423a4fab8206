/*
 * Callbacks that AsyncTaskClass runs in background, progress and completion order.
 */
package in.belravel.seenpick.asynctask;

public interface AsyncTaskInterface {

    public void PerformInBackGround();
    public void AfterExecution();
    public void DuringExecution();


}
