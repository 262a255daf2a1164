package app.logging.config;

public class ValueHolder<T> {

  public T value; // holding value with any type
  public boolean dirty   = false; // change dirty flag value
  public int     index   = -1;
  public String  label   = "";

}
