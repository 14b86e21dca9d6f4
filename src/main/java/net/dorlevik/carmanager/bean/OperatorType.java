package net.dorlevik.carmanager.bean;

/**
 * Operations reported to the operator log: a type code and a description.
 */
public enum OperatorType {
    TYPE_CAR_QUERY(1, "Car query"),
    TYPE_PHOTO_QUERY(2, "Photo query"),
    TYPE_PHOTO_CLASSIFY(3, "Photo classify");

    private int type;
    private String name;

    OperatorType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
