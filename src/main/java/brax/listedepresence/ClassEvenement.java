/*
 * Holds one event's id, name, place and date in mutable fields. The four-argument constructor sets
 * all of them; the empty constructor leaves the strings null and the id at zero until the setters
 * run.
 */
package brax.listedepresence;

public class ClassEvenement {
    private int id_evenement;
    private String nom;
    private String lieu;
    /**
     * The date is kept as text, and the tests store and read it in the dd/mm/yyyy shape.
     */
    private String date;

    public ClassEvenement(int id_evenement, String nom, String lieu, String date) {
        this.id_evenement = id_evenement;
        this.nom = nom;
        this.lieu = lieu;
        this.date = date;
    }
    public ClassEvenement(){

    }

    public int getId_evenement() {
        return id_evenement;
    }

    public String getNom() {
        return nom;
    }

    public String getLieu() {
        return lieu;
    }

    public String getDate() {
        return date;
    }

    public void setId_evenement(int id_evenement) {
        this.id_evenement = id_evenement;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public void setLieu(String lieu) {
        this.lieu = lieu;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
