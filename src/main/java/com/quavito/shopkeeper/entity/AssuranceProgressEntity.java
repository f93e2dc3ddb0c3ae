/*
 * Holds a guarantee's progress as private String fields plus two lists, one of profit returns and
 * one of progress steps, whose element types are Serializable inner classes. The whole graph
 * implements Serializable, so an instance and its lists can be passed or stored as one object. The
 * accessors only read and write fields; nothing is parsed, sorted or checked.
 */
package com.quavito.shopkeeper.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AssuranceProgressEntity implements Serializable {
	private String loanPurpose;
	private String status;
	private String securityAmt;
	private String guaPower;
    private String bidId;
    private String inspectionBounty;
    private String supposeProfit;
    private String earnedAmt;
    private String thawingTime;
    /**
     * Both lists are held by reference: setters keep the caller's list and getters return it, so
     * edits on either side are shared, and either list may be null until set.
     */
    private ArrayList<ProfitReturnRecords> profitReturnRecords;
    private ArrayList<ProgressRecords> progressRecords;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public ArrayList<ProfitReturnRecords> getProfitReturnRecords() {
        return profitReturnRecords;
    }

    public void setProfitReturnRecords(ArrayList<ProfitReturnRecords> profitReturnRecords) {
        this.profitReturnRecords = profitReturnRecords;
    }

    public String getLoanPurpose() {
		return loanPurpose;
	}

	public void setLoanPurpose(String loanPurpose) {
		this.loanPurpose = loanPurpose;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSecurityAmt() {
		return securityAmt;
	}

	public void setSecurityAmt(String securityAmt) {
		this.securityAmt = securityAmt;
	}

	public String getGuaPower() {
		return guaPower;
	}

	public void setGuaPower(String guaPower) {
		this.guaPower = guaPower;
	}

	public String getSupposeProfit() {
		return supposeProfit;
	}

    public String getInspectionBounty() {
        return inspectionBounty;
    }

    public void setInspectionBounty(String inspectionBounty) {
        this.inspectionBounty = inspectionBounty;
    }

    public void setSupposeProfit(String supposeProfit) {
		this.supposeProfit = supposeProfit;
	}

    public String getEarnedAmt() {
        return earnedAmt;
    }

    public void setEarnedAmt(String earnedAmt) {
        this.earnedAmt = earnedAmt;
    }

    public String getThawingTime() {
        return thawingTime;
    }

    public void setThawingTime(String thawingTime) {
        this.thawingTime = thawingTime;
    }

    public ArrayList<ProgressRecords> getProgressRecords() {
        return progressRecords;
    }

    public void setProgressRecords(ArrayList<ProgressRecords> progressRecords) {
        this.progressRecords = progressRecords;
    }

    /**
     * Prints only loanPurpose, status, securityAmt, guaPower, supposeProfit and progressRecords,
     * leaving the other fields and profitReturnRecords out of the text. The list is rendered
     * through each element's toString, or as null when unset.
     */
    @Override
	public String toString() {
		return "AssuranceProgressEntity{" +
				"loanPurpose='" + loanPurpose + '\'' +
				", status='" + status + '\'' +
				", securityAmt='" + securityAmt + '\'' +
				", guaPower='" + guaPower + '\'' +
				", supposeProfit='" + supposeProfit + '\'' +
				", progressRecords=" + progressRecords +
				'}';
	}

	/**
	 * A non-static inner class, so each record keeps a reference to its enclosing entity;
	 * serializing a record therefore also writes that entity, and a record is created through one
	 * with outer.new ProgressRecords().
	 */
	public class ProgressRecords implements Serializable {
		private String progressRecord;
		/**
		 * Kept as text; no format is enforced here.
		 */
		private String createdDtime;

		public String getProgressRecord() {
			return progressRecord;
		}

		public void setProgressRecord(String progressRecord) {
			this.progressRecord = progressRecord;
		}

		public String getCreatedDtime() {
			return createdDtime;
		}

		public void setCreatedDtime(String createdDtime) {
			this.createdDtime = createdDtime;
		}

		@Override
		public String toString() {
			return "ProgressRecords{" +
					"progressRecord='" + progressRecord + '\'' +
					", createdDtime='" + createdDtime + '\'' +
					'}';
		}
	}

    /**
     * Uses the same inner-class arrangement as ProgressRecords. Its fields have no access
     * modifier, so other classes in this package can read and write them directly without going
     * through the accessors.
     */
    public class ProfitReturnRecords implements Serializable {
        String profitRecord;
        String profitAmt;
        /**
         * Kept as text, and profitAmt is never summed into earnedAmt or supposeProfit here.
         */
        String supposeDtime;

        public String getProfitRecord() {
            return profitRecord;
        }

        public void setProfitRecord(String profitRecord) {
            this.profitRecord = profitRecord;
        }

        public String getProfitAmt() {
            return profitAmt;
        }

        public void setProfitAmt(String profitAmt) {
            this.profitAmt = profitAmt;
        }

        public String getSupposeDtime() {
            return supposeDtime;
        }

        public void setSupposeDtime(String supposeDtime) {
            this.supposeDtime = supposeDtime;
        }

        @Override
        public String toString() {
            return "ProfitReturnRecords{" +
                    "profitRecord='" + profitRecord + '\'' +
                    ", profitAmt='" + profitAmt + '\'' +
                    ", supposeDtime='" + supposeDtime + '\'' +
                    '}';
        }
    }
}
