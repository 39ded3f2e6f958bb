/*
 * Declares an empty public class with no fields or methods.
 */
package f.f.h.a.b.a.datapresenter;

public class PresenterStub  {

}
