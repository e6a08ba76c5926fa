/*
 * Sends one kind of local record to a remote web service in batches and stores what the server
 * returns. sendData either sends the records carried in the parameters or pages through the
 * records the service counts for the last send time. Each batch is mapped to S with ModelMapper,
 * turned into JSON, hex-encoded into a RequisicaoWebservice and posted to getPath() plus the
 * method name. The hex-encoded details of the reply are read back as PackObjectsSinc entries,
 * which update pending orders and go with the batch to service.saveSinc. The service must be set
 * before sending, and the paging offset is kept in the instance.
 */
package com.fenrevio.touchnfce.sinc.send;

import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.touchnfce.Main;
import com.fenrevio.touchnfce.service.ServiceSincEntityAPI;
import com.fenrevio.touchnfce.service.impl.ServicePedidoEnv;
import com.fenrevio.touchnfce.sinc.ToolWebService;
import com.fenrevio.touchvomodel.webservices.PackObjectsSinc;
import com.fenrevio.touchvomodel.webservices.RequisicaoWebservice;
import com.fenrevio.touchvomodel.webservices.RespostaWebService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.modelmapper.ModelMapper;

/**
 * T is the local entity, S the type it is mapped to before sending, and ID the entity key type
 * used by the service.
 */
public abstract class SincEnvBase<T extends Serializable,S, ID extends Serializable> {

    private final SincParamsSend params;

    @Getter @Setter
    private ServiceSincEntityAPI<T, ID> service;

    private ModelMapper modelMapper;
    /**
     * Set from getCountForSinc at the start of a database run and used as the loop bound.
     */
    private long numberOfRegisters = 0;
    private int atualPage = 0;
    /**
     * Used only when the parameters give no positive batch size.
     */
    private int REG_PER_TIME_DEFAULT = 10;
    private static final String METHOD_SINC_NAME = "putDataSinc";
    private Class retTypeClass;
    /**
     * Fallback for when the parameters hold no last send time; records are then counted and
     * fetched against this fixed early date.
     */
    private Date lastSinc = ToolDate.strToDate("01/01/2000");
    /**
     * True when the parameters carry records, which are then sent as they are instead of being
     * read from the database.
     */
    private boolean sincInfReg;

    public SincEnvBase(SincParamsSend params) {
        this.params = params;
        if (params.getDataHoraUltSincEnv() != null) {
            // The stored value is a millisecond timestamp, so it converts straight to a Date.
            lastSinc = new Date(params.getDataHoraUltSincEnv());
        }
        if (ToolMethods.isWithData(params.getRegistros())) {
            sincInfReg = true;
        }
    }

    public abstract String getPath();

    public abstract String getDescSinc();

    public File getKeyStore() throws FileNotFoundException {
        // The keystore is read from the classpath and copied to a temporary file.
        File file = ToolWebService.copyKeyStoreFromClasspath("exemplosoft");
        if (file == null) {
            throw new FileNotFoundException("Certificado de sincronização não encontrado!");
        }
        return file;
    }

    public String getStorePassword() {

        return "<KEYSTORE_PASSWORD>";
    }

    public String getWebServiceSincMethod() {
        return METHOD_SINC_NAME;
    }

    /**
     * Entry point used by the factory; it returns the number of records handled, or 0 when the
     * database has nothing to send.
     */
    protected long sendData() throws ExceptionIO, ExceptionWebService, ExceptionReflection, ExceptionDecodeHexString64, Exception, ExceptionCertificado {
        if (sincInfReg) {
            return sendData(params.getRegistros());
        }
        return sendDataFromDatabase();
    }

    protected long sendDataFromDatabase() throws ExceptionIO, ExceptionWebService, ExceptionReflection,
            ExceptionDecodeHexString64, Exception, ExceptionCertificado {
        //Obter quantidade de registros.
        numberOfRegisters = service.getCountForSinc(lastSinc);
        //Caso nao tenha nada para enviar, retorna.
        if (numberOfRegisters == 0) {
            return numberOfRegisters;
        }
        // atualPage is a row offset; the services take a page index. With 25 registers and 10 per
        // time it takes 0, 10, 20 (pages 0, 1, 2), then stops at 30. It is only ever increased, so
        // each instance serves one run.
        do {
            //Obter registros.
            System.out.println("Data Ultimo Envio NFCe/ERP: " + lastSinc);
            // Integer division turns the offset into a page index; the batch size is read again on
            // each call, but it only changes if the parameters change during the run.
            List<T> data = service.getAllForSincZip(lastSinc, atualPage / getRegPerTime(), getRegPerTime());
            //Enviar registros.
            sendData(data);
            atualPage += getRegPerTime();
        } while (atualPage < numberOfRegisters);
        return numberOfRegisters;
    }

    //Converter dados,Encodar dados.Realizar sinc.Desencodar.Salvar dados de sinc.
    private long sendData(final List<T> data) throws ExceptionIO, ExceptionWebService,
            ExceptionReflection, ExceptionDecodeHexString64, Exception, ExceptionCertificado {
        System.out.println("Data Ultimo Envio NFCe/ERP: " + lastSinc);
        // The whole batch is mapped and encoded as one message, so a batch is one web service
        // call.
        List<S> converted = convert(data);
        RequisicaoWebservice r = new RequisicaoWebservice();
        r.setMensagem(ToolHexString.encodeToHex(ToolJson.toJson(converted)));
        // getPath() is joined to the method name with a slash, for example "<path>/putDataSinc"
        // unless a subclass overrides getWebServiceSincMethod().
        RespostaWebService resp = (RespostaWebService) ToolWebService.sendData(getPath() + "/"
                + getWebServiceSincMethod(atualPage), r, RespostaWebService.class);
        // The status check runs before the details are decoded, so a failed reply throws and
        // saveSinc is not reached for this batch.
        processaRespostaWebService(resp); //Verificar se resposta webservice é valida.
        String str = ToolHexString.decodeToStr(resp.getDetalhes());
        List<PackObjectsSinc> res = ToolJson.readJsonList(str, PackObjectsSinc.class);
        // The service gets both the batch it sent and the server's per-object results, so it can
        // match them.
        service.saveSinc(data, res);
        return data.size();
    }

    private List<S> convert(List<T> data) throws ExceptionReflection {
        List<S> ret = new LinkedList<>();
        for (T obj : data) {
            // A single ModelMapper is reused for every record of this instance.
            S r = (S) getModelMapper().map(obj, getDTOClass());
            ret.add(r);
        }
        return ret;
    }

    private Class getDTOClass() {
        if (retTypeClass == null) {
            // The class is looked up once from this subclass's generic type at index 1, the
            // position of S, and then cached.
            retTypeClass = ToolReflections.getGenericTypeClass(getClass(), 1);
        }
        return retTypeClass;
    }

    /**
     * Returns the same method name whatever offset is passed.
     */
    private String getWebServiceSincMethod(long atualPage) {
        return getWebServiceSincMethod();
    }

    private int getRegPerTime() {
        int tempRegPerTime = REG_PER_TIME_DEFAULT;
        // nrRegPerTime defaults to -1, so with default parameters this returns 10; a value of 50
        // in the parameters gives batches of 50.
        if (params.getNrRegPerTime() > 0) {
            tempRegPerTime = params.getNrRegPerTime();
        }
        return tempRegPerTime;
    }

    private ModelMapper getModelMapper() throws ExceptionReflection {
        if (modelMapper == null) {
            modelMapper = new ModelMapper();
        }
        return modelMapper;
    }

    public void beforeSave(T data) {
    }

    /**
     * Used by the factory for progress counts; it queries the service again instead of reusing
     * numberOfRegisters.
     */
    public long getDataSize() {
        return service.getCountForSinc(lastSinc);
    }

    protected void isRespostaValida(RespostaWebService res) throws Exception {
        // A status code of 0 means failure, and the server's message goes into the thrown
        // exception.
        if (ToolMethods.isEquals(Integer.valueOf(res.getCodStatus()), Integer.valueOf(0))) {
            throw new Exception("Erro ao sincronizar: " + res.getMensagem());
        }
    }

    protected void processaRespostaWebService(RespostaWebService res) throws Exception {
        isRespostaValida(res);
        String json = ToolHexString.decodeToStr(res.getDetalhes());
        // Each returned pair carries the remote object id and the serial of the local source
        // object, and pending orders are updated with them.
        List<PackObjectsSinc> sinc = ToolJson.readJsonList(json, PackObjectsSinc.class);
        ServicePedidoEnv service = Main.getBean(ServicePedidoEnv.class);
        for (PackObjectsSinc pa : sinc) {
            service.updatePedidoEnv(pa.getIdObjectMentor(), pa.getSerialObjetoOrigem());
        }
    }
}
