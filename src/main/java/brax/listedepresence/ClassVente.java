/*
 * Record written to Firebase under "vendu/<code>" when a credit code is redeemed: the code, its
 * point value as text, and a used flag.
 */
package brax.listedepresence;

public class ClassVente {

   public String code;
    public String valeur;
    /**
     * Boxed Boolean; the only write in CreditActivity sets it to true.
     */
    public Boolean utilise;

    public  ClassVente(String code, String valeur, Boolean utilise) {
        this.code=code;
        this.valeur=valeur;
        this.utilise = utilise;
    }

    public String getCode() {
        return code;
    }

    public String getValeur() {
        return valeur;
    }

    public Boolean getUtilise() {
        return utilise;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setValeur(String valeur) {
        this.valeur = valeur;
    }

    public void setUtilise(Boolean utilise) {
        this.utilise = utilise;
    }
}
