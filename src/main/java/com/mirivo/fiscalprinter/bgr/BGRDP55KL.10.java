package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrePrinterStateEnum;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * The {@code BGRDP55KL} class is used to communicate with fiscal printer.
 */
public class BGRDP55KL extends FPBase {

	public FiscalResponse cmd58v3b2(String PrintSlipFlag, String ClerkNumber,
			String ClerkPassword) throws IOException {
		if (getChkInputParams()) {
			if (PrintSlipFlag.length() > 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (ClerkNumber == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ClerkNumber.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(ClerkNumber)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
			if (toInt(ClerkNumber) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (toInt(ClerkNumber) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (ClerkPassword == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ClerkPassword.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(ClerkPassword)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
		}
		String localSendBuffer = (getAutoCutInputParams() && PrintSlipFlag
				.length() > 1) ? PrePrinterStateEnum
						.appendSubstring(PrintSlipFlag, 0, 1, new StringBuilder(
								""))
						: new StringBuilder("").append(PrintSlipFlag)
								.toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(ClerkNumber).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append("*").toString();

		return PrePrinterStateEnum.sendBgrCommand(new StringBuilder(
				String.valueOf(localSendBuffer)), ClerkPassword, this, 58, 0);
	}

	public FiscalResponse cmd60v0b0() throws IOException {
		customCommand(60, "");
		return new FiscalResponse(0);
	}

	public FiscalResponse cmd61v0b0(String OperLogin, String OperPassw)
			throws IOException {
		if (getChkInputParams()) {
			if (OperLogin == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperLogin.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperLogin.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (OperPassw == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperPassw.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperPassw.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		String localSendBuffer = new StringBuilder("").append(
				(getAutoCutInputParams() && OperLogin.length() > 8) ? OperLogin
						.substring(0, 8) : OperLogin).toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(" ").toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append((getAutoCutInputParams() && OperPassw.length() > 8) ? OperPassw
						.substring(0, 8) : OperPassw).toString();
		customCommand(61, localSendBuffer);

		return new FiscalResponse(0);
	}

	public FiscalResponse cmd62v0b0() throws IOException {
		String answer = customCommand(62, "");
		return PrePrinterStateEnum.createResponse(1, "FP_ANSWER", answer);
	}

	public FiscalResponse cmd62v0b1() throws IOException {
		String answer = customCommand(62, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(6);

		resp.put("DD", elements[0].substring(0, 2));
		resp.put("MM", elements[0].substring(3, 5));
		resp.put("YY", elements[0].substring(6, 8));
		resp.put("HH", elements[0].substring(9, 11));
		resp.put("MMM", elements[0].substring(12, 14));
		resp.put("SS", elements[0].substring(15, 17));

		return resp;
	}

	public FiscalResponse cmd63v0b0() throws IOException {
		customCommand(63, "");
		return new FiscalResponse(0);
	}

	public FiscalResponse cmd64v0b0() throws IOException {
		String answer = customCommand(64, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(11);

		resp.put("ErrCode", elements[0]);
		resp.put("LastFiscNum", elements[1]);
		resp.put("TotA", elements[2]);
		resp.put("TotB", elements[3]);
		resp.put("TotC", elements[4]);
		resp.put("TotD", elements[5]);
		resp.put("TotE", elements[6]);
		resp.put("TotF", elements[7]);
		resp.put("TaxG", elements[8]);
		resp.put("TaxH", elements[9]);
		resp.put("ClosureDate", elements[10]);

		return resp;
	}

	public FiscalResponse cmd65v0b0(String ClosureType) throws IOException {
		if (getChkInputParams()) {
			if (ClosureType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ClosureType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			boolean cond = false;
			String[] valuesForClosureType = { "0" };
			for (int I = 0; I < 1; I++) {
				if (valuesForClosureType[I].equals(ClosureType)) {
					cond = true;
					break;
				}
			}
			if (!cond) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			}
		}
		String answer = customCommand(65, "" + ClosureType);
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(8);

		resp.put("TotA", elements[0]);
		resp.put("TotB", elements[1]);
		resp.put("TotC", elements[2]);
		resp.put("TotD", elements[3]);
		resp.put("TotE", elements[4]);
		resp.put("TotF", elements[5]);
		resp.put("TaxG", elements[6]);
		resp.put("TaxH", elements[7]);

		return resp;
	}

	public FiscalResponse cmd66v0b0(String StartZNum, String EndZNum)
			throws IOException {
		if (getChkInputParams()) {
			if (StartZNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (StartZNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(StartZNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
			if (EndZNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (EndZNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(EndZNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}
		String localSendBuffer = PrePrinterStateEnum.concatPair("", StartZNum);
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		return PrePrinterStateEnum.sendBgrCommand(new StringBuilder(
				String.valueOf(localSendBuffer)), EndZNum, this, 66, 0);
	}

	public FiscalResponse cmd66v0b1() throws IOException {
		String answer = customCommand(66, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(3);

		resp.put("START_NUM", elements[0]);
		resp.put("END_NUM", elements[1]);
		resp.put("CURRENT", elements[2]);

		return resp;
	}

	public FiscalResponse cmd68v0b0() throws IOException {
		String answer = customCommand(68, "");
		return PrePrinterStateEnum.createResponse(1, "Logical", answer);
	}

	public FiscalResponse cmd69v0b0(String TransferType, String From)
			throws IOException {
		if (getChkInputParams()) {
			if (TransferType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TransferType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			boolean cond = false;
			String[] valuesForTransferType = { "0" };
			for (int I = 0; I < 1; I++) {
				if (valuesForTransferType[I].equals(TransferType)) {
					cond = true;
					break;
				}
			}
			if (!cond) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			}
		}
		String localSendBuffer = PrePrinterStateEnum.concatPair("", TransferType);

		String answer = PrePrinterStateEnum.sendBgrCommandString(
				new StringBuilder(String.valueOf(localSendBuffer)), From, this,
				69);
		String[] elements = split(answer, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(10);

		resp.put("Closure", elements[0]);
		resp.put("FM_Total", elements[1]);
		resp.put("TotA", elements[2]);
		resp.put("TotB", elements[3]);
		resp.put("TotC", elements[4]);
		resp.put("TotD", elements[5]);
		resp.put("TotE", elements[6]);
		resp.put("TotF", elements[7]);
		resp.put("TotG", elements[8]);
		resp.put("TotH", elements[9]);

		return resp;
	}

	public FiscalResponse cmd70v0b0(String Sum) throws IOException {
		if ((getChkInputParams()) && (notDbl(Sum))) {
			throw new IllegalArgumentException(
					"Wrong input data. Error number(-10505)");
		}
		String answer = customCommand(70, "" + Sum);
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(4);

		resp.put("ExitCode", elements[0]);
		resp.put("CashSum", elements[1]);
		resp.put("ServIn", elements[2]);
		resp.put("ServOut", elements[3]);

		return resp;
	}

	public FiscalResponse cmd71v0b0() throws IOException {
		customCommand(71, "");
		return new FiscalResponse(0);
	}

	public FiscalResponse cmd73v0b0(String StartNum, String EndNum)
			throws IOException {
		if (getChkInputParams()) {
			if (StartNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (StartNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(StartNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
			if (EndNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (EndNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(EndNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}
		String localSendBuffer = PrePrinterStateEnum.concatPair("", StartNum);
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		return PrePrinterStateEnum.sendBgrCommand(new StringBuilder(
				String.valueOf(localSendBuffer)), EndNum, this, 73, 0);
	}

	public FiscalResponse cmd76v0b0() throws IOException {
		String answer = customCommand(76, "T");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(4);

		resp.put("FT_Opened", elements[0]);
		resp.put("Sales_Num", elements[1]);
		resp.put("Amount", elements[2]);
		resp.put("Tender", elements[3]);

		return resp;
	}

	public FiscalResponse cmd79v0b0(String DebitCreditClientNum_ItemName,
			String BulstatUIN) throws IOException {
		if (getChkInputParams()) {
			if (DebitCreditClientNum_ItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (DebitCreditClientNum_ItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (DebitCreditClientNum_ItemName.length() > 6) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (BulstatUIN == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (BulstatUIN.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (BulstatUIN.length() > 6) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		String localSendBuffer = new StringBuilder("").append(
				(getAutoCutInputParams() && DebitCreditClientNum_ItemName
						.length() > 6) ? DebitCreditClientNum_ItemName
						.substring(0, 6) : DebitCreditClientNum_ItemName)
				.toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append((getAutoCutInputParams() && BulstatUIN.length() > 6) ? BulstatUIN
						.substring(0, 6) : BulstatUIN).toString();

		customCommand(79, localSendBuffer);
		return new FiscalResponse(0);
	}

	public FiscalResponse cmd80v0b0(String Option) throws IOException {
		String localSendBuffer = "" + Option;
		customCommand(80, localSendBuffer);
		return new FiscalResponse(0);
	}

	public FiscalResponse cmd83v0b0(String AddrNextCurrency, String SlipFlag,
			String MultiplierType, String NameLabel, String MultiplierValue,
			String ServIn, String ServOut, String TaxA, String TaxB,
			String TaxC, String TaxD, String TaxE) throws IOException {
		if (getChkInputParams()) {
			if (AddrNextCurrency == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (AddrNextCurrency.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(AddrNextCurrency) < 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (toInt(AddrNextCurrency) > 3) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (SlipFlag == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (SlipFlag.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			boolean cond = false;
			String[] valuesForSlipFlag = { "0" };
			for (int I = 0; I < 1; I++) {
				if (valuesForSlipFlag[I].equals(SlipFlag)) {
					cond = true;
					break;
				}
			}
			if (!cond) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			}
			if (MultiplierType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (MultiplierType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (MultiplierType.length() > 6) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (NameLabel == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (NameLabel.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (NameLabel.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (MultiplierValue == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (MultiplierValue.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(MultiplierValue)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (ServIn == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ServIn.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(ServIn)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (ServOut == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ServOut.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(ServOut)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxA == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxA.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxA)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxC == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxC.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxC)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxD == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxD.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxD)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxE == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxE.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxE)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
		}
		String localSendBuffer = PrePrinterStateEnum.concatPair("", AddrNextCurrency);
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(SlipFlag).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append((getAutoCutInputParams() && MultiplierType.length() > 6) ? MultiplierType
						.substring(0, 6) : MultiplierType).toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
						.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append((getAutoCutInputParams() && NameLabel.length() > 8) ? NameLabel
						.substring(0, 8) : NameLabel).toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
						.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(MultiplierValue).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(ServIn).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(ServOut).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(TaxA).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(TaxB).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(TaxC).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(TaxD).toString();
		localSendBuffer = new StringBuilder(String.valueOf(localSendBuffer))
				.append(",").toString();

		String answer = PrePrinterStateEnum.sendBgrCommandString(
				new StringBuilder(String.valueOf(localSendBuffer)), TaxE, this,
				83);
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(12);

		resp.put("OUTPUT_Multiplier", elements[0]);
		resp.put("OUTPUT_Decimals", elements[1]);
		resp.put("OUTPUT_Currency", elements[2]);
		resp.put("OUTPUT_EnabledT", elements[3]);
		resp.put("OUTPUT_TaxA", elements[4]);
		resp.put("OUTPUT_TaxB", elements[5]);
		resp.put("OUTPUT_TaxC", elements[6]);
		resp.put("OUTPUT_TaxD", elements[7]);
		resp.put("OUTPUT_TaxE", elements[8]);
		resp.put("OUTPUT_TaxF", elements[9]);
		resp.put("OUTPUT_TaxG", elements[10]);
		resp.put("OUTPUT_TaxH", elements[11]);

		return resp;
	}

	public FiscalResponse cmd83v0b1() throws IOException {
		String answer = customCommand(83, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(12);

		resp.put("OUTPUT_Multiplier", elements[0]);
		resp.put("OUTPUT_Decimals", elements[1]);
		resp.put("OUTPUT_Currency", elements[2]);
		resp.put("OUTPUT_EnabledT", elements[3]);
		resp.put("OUTPUT_TaxA", elements[4]);
		resp.put("OUTPUT_TaxB", elements[5]);
		resp.put("OUTPUT_TaxC", elements[6]);
		resp.put("OUTPUT_TaxD", elements[7]);
		resp.put("OUTPUT_TaxE", elements[8]);
		resp.put("OUTPUT_TaxF", elements[9]);
		resp.put("OUTPUT_TaxG", elements[10]);
		resp.put("OUTPUT_TaxH", elements[11]);

		return resp;
	}

}
