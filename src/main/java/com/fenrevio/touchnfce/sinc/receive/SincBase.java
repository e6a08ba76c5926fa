/*
 * Downloads one entity type from the sync server page by page and maps each received item from
 * type S to entity type T with a ModelMapper. It then stores the results through the
 * ServiceEntityAPI, which must be set before saving. getDataSize stores the register count, and
 * sincAndSave keeps requesting pages until the page offset reaches that count. If the count was
 * never set, it stays 0 and exactly one page is fetched. Subclasses supply the path and
 * description, and may override the filter, the per-item hook, the method names and the save
 * strategy.
 */
package com.fenrevio.touchnfce.sinc.receive;

import com.fenrevio.basementorexceptions.exceptions.impl.certificado.ExceptionCertificado;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;
import com.fenrevio.basementortools.tools.zip.ToolZipUtils;
import com.fenrevio.touchnfce.service.ServiceEntityAPI;
import com.fenrevio.touchnfce.sinc.ToolWebService;
import com.fenrevio.touchnfce.sinc.converters.ConverterBase;
import com.fenrevio.touchvomodel.webservices.RespostaWebService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.modelmapper.Converter;
import org.modelmapper.ModelMapper;

public abstract class SincBase<T extends Serializable, S, ID extends Serializable> {

    private final SincParams params;
    @Getter
    @Setter
    private ServiceEntityAPI<T, ID> service;

    private List<Converter> converters = new LinkedList<>();
    private ModelMapper modelMapper;

    /**
     * numberOfRegisters is written by getDataSize or setNumberOfRegisters. atualPage is only ever
     * increased, so a second sincAndSave on the same object continues from the previous offset.
     */
    private long numberOfRegisters = 0;
    private long atualPage = 0;
    /**
     * This page size is used when the params give no positive value.
     */
    private long REG_PER_TIME_DEFAULT = 5000;

    /**
     * By default getWebServiceSincMethod and getWebServiceDataSizeMethod return the first and
     * third names. Subclasses may return the EMP variants instead.
     */
    public static final String METHOD_SINC_NAME = "getAllForSincZip";
    public static final String METHOD_SINC_NAME_EMP = "getAllForSincEmp";
    public static final String METHOD_SIZE_DATA_NAME = "countOfForSinc";
    public static final String METHOD_SIZE_DATA_NAME_EMP = "countOfForSincEmp";

    private SincListener listener;

    public SincBase( SincParams params ) {
        this.params = params;
    }

    public abstract String getPath();

    public abstract String getDescSinc();

    public String getServerHost() {
        return getParams().getDadosSincronizacao().getServidor();
    }

    public String getServerPort() {
        // Throws NullPointerException if the configured port is null.
        return getParams().getDadosSincronizacao().getPortaServidor().toString();
    }

    public File getKeyStore() throws FileNotFoundException {
        // The keystore is read from the classpath and copied to a temporary file.
        File file = ToolWebService.copyKeyStoreFromClasspath("fenrevio");
        // A null copy result is turned into FileNotFoundException.
        if (file == null) {
            throw new FileNotFoundException("Certificado de sincronização não encontrado!");
        }
        return file;
    }

    public String getStorePassword() {
        return "<keystore-password>";
    }

    public String getWebServiceSincMethod() {
        return METHOD_SINC_NAME;
    }

    public String getWebServiceDataSizeMethod() {
        return METHOD_SIZE_DATA_NAME;
    }

    /**
     * Example with 12000 registers and 5000 per page: atualPage becomes 5000, 10000, then 15000.
     * That makes three requests, reporting progress 41, 83, then 125 capped to 100.
     */
    private long sincAndSaveInternal( Long last, Long atual ) throws ExceptionIO, ExceptionReflection, ExceptionWebService, ExceptionDecodeHexString64, ExceptionZip, FileNotFoundException, ExceptionCertificado, Exception {
        do {
            getData(last, atual);
            atualPage += getRegPerTime();

            //Listener
            if (listener != null) {
                // With a register count of 0 the double division gives Infinity, which the cap
                // below turns into 100.
                Double perc = (((atualPage * 1.0) / getNumberOfRegisters())*100);
                if (perc>100.0){
                    perc = 100.0;
                }
                listener.onSincProgressItemRec(perc.longValue());
            }

        } while ((atualPage < getNumberOfRegisters()));
        // Returns the count reported by the server, not the number of items actually saved.
        return getNumberOfRegisters();
    }

    /**
     * Each page goes through beforeSaveFilter, then beforeSave, then save, in that order. The
     * filter may therefore drop items before the hooks see them.
     */
    protected List<T> getData( Long last, Long atual ) throws ExceptionIO, ExceptionWebService, ExceptionReflection, ExceptionDecodeHexString64, ExceptionZip, FileNotFoundException, ExceptionCertificado, Exception {
        String str = ToolWebService.getData(this.getUrlData(last, atual));
        List<T> result = new LinkedList<>();
        RespostaWebService resp = (RespostaWebService) ToolJson.readJson(str, RespostaWebService.class);
        // When detalhes is null, an empty list still passes through the hooks. save then returns
        // early without calling the service.
        if (resp.getDetalhes() != null) {
            String encoded = ToolZipUtils.decompress(ToolHexString.decodeToByte(resp.getDetalhes()));
            // The payload is hex-decoded, decompressed JSON. The item class is resolved from the
            // subclass's generic argument at position 1, and the target class from position 0.
            List<S> res = ToolJson.readJsonList(encoded, ToolReflections.getGenericTypeClass(getClass(), 1));
            for (S aux : res) {
                T obj = (T) getModelMapper().map(aux, ToolReflections.getGenericTypeClass(getClass(), 0));
                result.add(obj);
            }
        }

        result = beforeSaveFilter(result);
        beforeSave(result);
        save(result);
        return result;
    }

    protected String getWebServiceSincMethodInternal( Long last, Long atual ) {
        // For last 100, atual 200, atualPage 5000 and page size 5000, this yields
        // getAllForSincZip/100&200&5000&5000.
        return getWebServiceSincMethod() + "/" + last + "&" + atual + "&" + atualPage + "&" + getRegPerTime();
    }

    protected long getRegPerTime() {
        long tempRegPerTime = REG_PER_TIME_DEFAULT;
        // A value of zero or below falls back to REG_PER_TIME_DEFAULT.
        if (getParams().getNrRegPerTime() > 0) {
            tempRegPerTime = getParams().getNrRegPerTime();
        }
        return tempRegPerTime;
    }

    protected Long getDataSize( Long last , Long atual ) throws Exception {
        String str = ToolWebService.getData(this.getURLDataSize(last, atual));
        // The body must be a plain integer; anything else raises NumberFormatException.
        Long res = new Long(str);
        setNumberOfRegisters(res);
        return res;
    }

    protected String getWebServiceDataSizeMethodInternal( Long last, Long atual ) {
        System.out.println("Data Ultimo Envio ERP/NFCe: " + last);
        String temp = getWebServiceDataSizeMethod() + "/" + last + "&" + atual;
        return temp;
    }

    protected ModelMapper getModelMapper() throws ExceptionReflection {
        // The mapper is built once. Converters added through addConverter after this first call
        // are not registered with it.
        if (modelMapper == null) {
            modelMapper = new ModelMapper();
            addAllConverters();
            converters.forEach(c -> modelMapper.addConverter(c));
        }
        return modelMapper;
    }

    private void addAllConverters() throws ExceptionReflection {
        // Scans the impl subpackage of ConverterBase's package for its implementations and creates
        // each one with its no-argument constructor. Creation failures are wrapped in
        // ExceptionReflection.
        List<Class> aux = ToolReflections.getClassesFromInterface(ConverterBase.class.getPackage().getName() + ".impl", ConverterBase.class);
        for (Class clazz : aux) {
            try {
                addConverter((Converter) clazz.newInstance());
            } catch (InstantiationException e) {
                throw new ExceptionReflection(e);
            } catch (IllegalAccessException e) {
                throw new ExceptionReflection(e);
            }
        }
    }

    public void beforeSave( List<T> data ) {
        for (T aux : data) {
            beforeSave(aux);
        }
    }

    public List<T> beforeSaveFilter( List<T> data ) {
        return data;
    }

    public void beforeSave( T data ) {
    }

    public void addConverter( Converter converter ) {
        // Null converters are ignored, and so are converters already in the list by equals.
        if (converter != null && !converters.contains(converter)) {
            converters.add(converter);
        }
    }

    /**
     * An empty list is returned unchanged without touching the service.
     */
    protected Iterable<T> save( List<T> data ) {
        System.out.println("Salvando " + data.size() + ": " + getDescSinc());
        if (data.isEmpty()) {
            return data;
        }
        try {
            if (!useMergeInsteadSave()) {
                List ret = new LinkedList();
                for (T o : data) {
                    try {
                        // The first item that fails has its exception printed and rethrown, so the
                        // remaining items of the page are not attempted.
                        ret.add(service.save(o));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw ex;
                    }
                }
                return ret;
            } else {
                return service.merge(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public long sincAndSave( Long last, Long atual ) throws ExceptionIO, ExceptionWebService, ExceptionReflection, ExceptionDecodeHexString64, ExceptionZip, FileNotFoundException, ExceptionCertificado, Exception {
        return sincAndSaveInternal(last, atual);
    }

    public void setListener( SincListener listener ) {
        this.listener = listener;
    }

    protected String getURLDataSize( Long last, Long atual ) {
        return getPath() + "/" + getWebServiceDataSizeMethodInternal(last, atual);
    }

    protected String getUrlData( Long last, Long atual ) {
        return getPath() + "/" + getWebServiceSincMethodInternal(last, atual);
    }

    public SincParams getParams() {
        return params;
    }

    public long getNumberOfRegisters() {
        return numberOfRegisters;
    }

    public void setNumberOfRegisters( long numberOfRegisters ) {
        this.numberOfRegisters = numberOfRegisters;
    }

    /**
     * Override this to return true, and the whole page goes to service.merge in one call.
     */
    protected boolean useMergeInsteadSave() {
        return false;
    }
}
