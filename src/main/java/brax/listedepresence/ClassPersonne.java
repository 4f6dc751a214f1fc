/*
 * Holds one participant: identity and contact fields, a status number, and the name and numeric id
 * of their event. It is the row type that DBHandler reads and writes. It is also the object
 * Firebase serializes in backups and rebuilds on restore, mapping fields through the getters,
 * setters and the empty constructor. Age and phone are kept as text.
 */
package brax.listedepresence;

public class ClassPersonne {
    private   int id_personne;
    private String nom_personne;
    private String prenom_personne;
    private String structure;
    private String email;
    private String telephone;
    private String sexe;
    private String age;
    /**
     * Status value; AjouterPersonne creates new people with 0.
     */
    private int etat;
    /**
     * Event name stored next to id_evenement; AjouterPersonne fills both from preferences.
     */
    private String evenement;
    private int id_evenement;

    public ClassPersonne(int id_personne,
                         String nom_personne, String prenom_personne,
                         String structure,String email,String telephone,String sexe,String age,
                         int etat,String evenement,int id_evenement) {
        this.id_personne = id_personne;
        this.nom_personne = nom_personne;
        this.prenom_personne = prenom_personne;
        this.structure = structure;
        this.email = email;
        this.telephone = telephone;
        this.sexe = sexe;
        this.age = age;
        this.etat = etat;
        this.evenement = evenement;
        this.id_evenement = id_evenement;
    }
    /**
     * Firebase's getValue(ClassPersonne.class) needs this no-argument constructor. Fields keep
     * their defaults (null and 0) until the setters run.
     */
    public ClassPersonne(){

    }



    public int getId_personne() {
        return id_personne;
    }

    public String getNom_personne() {
        return nom_personne;
    }

    public String getPrenom_personne() {
        return prenom_personne;
    }

    public String getStructure() {
        return structure;
    }

    public String getEmail() {
        return email;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getSexe() {
        return sexe;
    }

    public String getAge() {
        return age;
    }

    public int getEtat() {
        return etat;
    }

    public String getEvenement() {
        return evenement;
    }

    public void setId_personne(int id_personne) {
        this.id_personne = id_personne;
    }

    public void setNom_personne(String nom_personne) {
        this.nom_personne = nom_personne;
    }

    public void setPrenom_personne(String prenom_personne) {
        this.prenom_personne = prenom_personne;
    }

    /**
     * Paired with setId_evenement, so the event id is serialized to Firebase and restored like the
     * other fields.
     */
    public int getId_evenement() {
        return id_evenement;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }

    public void setEvenement(String evenement) {
        this.evenement = evenement;
    }

    public void setId_evenement(int id_evenement) {
        this.id_evenement = id_evenement;
    }
}
