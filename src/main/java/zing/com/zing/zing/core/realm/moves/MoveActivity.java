/*
 * Plain value object holding one integer per place (kitchen, living room, door, entrance,
 * bedroom), each read and written through its own getter and setter.
 */
package zing.com.zing.zing.core.realm.moves;

public class MoveActivity {


    /**
     * Login handling passes only the kitchen, living room and bedroom values on to preferences;
     * door and entrance are held but not stored there.
     */
    private int KITCHEN;
    private int LIVINGROOM;
    private int DOOR;
    private int ENTRANCE;
    private int BEDROOM;

    public int getKITCHEN() {
        return KITCHEN;
    }

    public void setKITCHEN(int KITCHEN) {
        this.KITCHEN = KITCHEN;
    }

    public int getLIVINGROOM() {
        return LIVINGROOM;
    }

    public void setLIVINGROOM(int LIVINGROOM) {
        this.LIVINGROOM = LIVINGROOM;
    }

    public int getDOOR() {
        return DOOR;
    }

    public void setDOOR(int DOOR) {
        this.DOOR = DOOR;
    }

    public int getENTRANCE() {
        return ENTRANCE;
    }

    public void setENTRANCE(int ENTRANCE) {
        this.ENTRANCE = ENTRANCE;
    }

    public int getBEDROOM() {
        return BEDROOM;
    }

    public void setBEDROOM(int BEDROOM) {
        this.BEDROOM = BEDROOM;
    }
}
