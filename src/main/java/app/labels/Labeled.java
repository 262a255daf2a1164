package app.labels;

public interface Labeled {
     String getLabel();
}
