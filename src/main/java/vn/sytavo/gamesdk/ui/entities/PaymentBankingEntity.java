/*
 * Holds one bank choice for payment as an id, a display title and an image name, and provides the
 * fixed catalog of banks. The fields are plain and can be changed through setters. getListBanks
 * builds a fresh list on every call, so changes to entries from one call do not reach another.
 */
package vn.sytavo.gamesdk.ui.entities;

import java.util.ArrayList;
import java.util.List;

public class PaymentBankingEntity {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    int bankId;
    String bankTitle;
    /**
     * An image name string; nothing here turns it into a drawable.
     */
    String bankImage;

    public PaymentBankingEntity(int bankId, String bankTitle, String bankImage) {
        this.bankId = bankId;
        this.bankTitle = bankTitle;
        this.bankImage = bankImage;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankTitle() {
        return bankTitle;
    }

    public void setBankTitle(String bankTitle) {
        this.bankTitle = bankTitle;
    }

    public String getBankImage() {
        return bankImage;
    }

    public void setBankImage(String bankImage) {
        this.bankImage = bankImage;
    }

    /**
     * Returns 22 banks with ids 1 to 22 in order, so each entry's id equals its list index plus
     * one. For example, index 0 holds id 1 and index 21 holds id 22. The list is a new ArrayList,
     * so callers may add to it, remove from it or sort it.
     */
    public static List<PaymentBankingEntity> getListBanks(){
        List<PaymentBankingEntity> listBanks = new ArrayList<>();
        listBanks.add(new PaymentBankingEntity(1,"An Bình Bank","ic_myg_bank_an_binh"));
        listBanks.add(new PaymentBankingEntity(2,"Bắc Á Bank","ic_myg_bank_bac_a"));
        listBanks.add(new PaymentBankingEntity(3,"BIDV","ic_myg_bank_bidv"));
        listBanks.add(new PaymentBankingEntity(4,"Đông Á Bank","ic_myg_bank_dong_a"));
        listBanks.add(new PaymentBankingEntity(5,"Exim Bank","ic_myg_bank_exim"));
        listBanks.add(new PaymentBankingEntity(6,"HD Bank","ic_myg_bank_hd"));
        listBanks.add(new PaymentBankingEntity(7,"Maritime Bank","ic_myg_bank_maritime"));
        listBanks.add(new PaymentBankingEntity(8,"MB Bank","ic_myg_bank_mb"));
        listBanks.add(new PaymentBankingEntity(9,"Nam Á Bank","ic_myg_bank_nam_a"));
        listBanks.add(new PaymentBankingEntity(10,"Navi Bank","ic_myg_bank_navi"));
        listBanks.add(new PaymentBankingEntity(11,"Ocean Bank","ic_myg_bank_ocean"));
        listBanks.add(new PaymentBankingEntity(12,"Sacom Bank","ic_myg_bank_sacom"));
        listBanks.add(new PaymentBankingEntity(13,"Sài Gòn Bank","ic_myg_bank_sai_gon"));
        listBanks.add(new PaymentBankingEntity(14,"Sea Bank","ic_myg_bank_sea"));
        listBanks.add(new PaymentBankingEntity(15,"SHB Bank","ic_myg_bank_shb"));
        listBanks.add(new PaymentBankingEntity(16,"Techcom Bank","ic_myg_bank_techcom"));
        listBanks.add(new PaymentBankingEntity(17,"Tiền Phong Bank","ic_myg_bank_tien_phong"));
        listBanks.add(new PaymentBankingEntity(18,"VIB Bank","ic_myg_bank_vib"));
        listBanks.add(new PaymentBankingEntity(19,"Việt Á Bank","ic_myg_bank_viet_a"));
        listBanks.add(new PaymentBankingEntity(20,"VietCom Bank","ic_myg_bank_vietcom"));
        listBanks.add(new PaymentBankingEntity(21,"Viettin Bank","ic_myg_bank_viettin"));
        listBanks.add(new PaymentBankingEntity(22,"VP Bank","ic_myg_bank_vp"));

        return listBanks;
    }
}
